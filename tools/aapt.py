#!/usr/bin/env python3
"""Builds the app's resources with Debian's aapt: target/resources.ap_ and the R classes.

Usage: python3 tools/aapt.py TARGET_DIR   (run from the project root; Maven calls it)
Takes res/ of every AAR unpacked under TARGET_DIR/aar, normalises what this (Android 10) aapt
rejects, links them with src/main/res, src/main/assets and the manifest, writes R for
com.syronor.qsg and every library package into TARGET_DIR/src, and Robolectric's
test_config.properties.
"""
import glob
import os
import re
import shutil
import subprocess
import sys

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def read_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "values*", "*.xml")):
            with open(path, encoding="utf-8") as f:
                for m in re.finditer(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", f.read(), flags=re.S):
                    macros[m.group(1)] = m.group(2).strip()
    return macros


def expand_macros(text, macros):
    for _ in range(5):
        text = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


NEWER_ATTRS = r"android:(lStar)"


def normalise_values(text):
    text = re.sub(r"<attr\s+name=\"" + NEWER_ATTRS + r"\"\s*/>", "", text)
    text = re.sub(r"<id\s+name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<id\s+name=(\"[^\"]+\")\s*>\s*</id>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<macro\b[^>]*/>|<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">([\d.]+%)</dimen>", r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+name=\"(android:[^\"]+)\"", r'<attr name="\1"', text)

    def dedupe(m):
        seen, out = set(), []
        for line in re.split(r"(<attr\b[^>]*/>|<attr\b[^>]*>.*?</attr>)", m.group(0), flags=re.S):
            name = re.match(r"<attr\b[^>]*?\sname=\"([^\"]+)\"", line)
            if name:
                if name.group(1) in seen:
                    continue
                seen.add(name.group(1))
            out.append(line)
        return "".join(out)

    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe, text, flags=re.S)


def copy_res(src, dst, macros):
    for dirpath, _, files in os.walk(src):
        rel = os.path.relpath(dirpath, src)
        kind = rel.split(os.sep)[0].split("-")[0]
        version = re.search(r"-v(\d+)", rel)
        if version and int(version.group(1)) > 29:
            continue  # the framework-res.apk at hand is Android 10's
        os.makedirs(os.path.join(dst, rel), exist_ok=True)
        for name in files:
            s, d = os.path.join(dirpath, name), os.path.join(dst, rel, name)
            if name.endswith(".xml"):
                with open(s, encoding="utf-8") as f:
                    text = expand_macros(f.read(), macros)
                text = re.sub(r"\s" + NEWER_ATTRS + r"=\"[^\"]*\"", "", text)
                if kind == "values":
                    text = normalise_values(text)
                elif kind == "layout":
                    text = re.sub(r"@id/", "@+id/", text)
                with open(d, "w", encoding="utf-8") as f:
                    f.write(text)
            else:
                shutil.copyfile(s, d)


def main():
    target = os.path.abspath(sys.argv[1])
    libres = os.path.join(target, "res-libs")
    shutil.rmtree(libres, ignore_errors=True)
    dirs, packages = [], ["com.android.geolo.lib.flip_timer_view", "com.lxj.xpopup"]  # built in here
    macros = read_macros(glob.glob(os.path.join(target, "aar", "*", "res")))
    for aar in sorted(glob.glob(os.path.join(target, "aar", "*", ""))):
        manifest = os.path.join(aar, "AndroidManifest.xml")
        if not os.path.exists(manifest):
            continue
        with open(manifest, encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if package not in packages:
            packages.append(package)
        if os.path.isdir(os.path.join(aar, "res")):
            out = os.path.join(libres, os.path.basename(aar.rstrip(os.sep)))
            copy_res(os.path.join(aar, "res"), out, macros)
            dirs.append(out)
    gen = os.path.join(target, "src")
    os.makedirs(gen, exist_ok=True)
    assets = os.path.abspath("src/main/assets")
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"]
    for d in dirs:
        cmd += ["-S", d]
    cmd += ["-A", assets, "--extra-packages", ":".join(packages), "-J", gen, "-F", apk]
    subprocess.run(cmd, check=True)
    props = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % os.path.abspath("src/main/AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=com.syronor.qsg\n")


if __name__ == "__main__":
    main()
