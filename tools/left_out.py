#!/usr/bin/env python3
"""Rebuilds the generated part of left-out.txt: compiles, leaves out each file that fails, again.

Usage: python3 tools/left_out.py [--reset]   (from the project root)
Lines above the marker in left-out.txt are kept as they are; below it, each file that does not
compile yet is listed after a note with its first error. --reset starts the generated part empty.
"""
import re
import subprocess
import sys

MARK = "# ---- does not compile yet (first error shown); tools/left_out.py keeps this part ----"
ERROR = re.compile(r"^\[ERROR\] (?:file://)?\S*?/target/src/(\S+?\.(?:kt|java))(?::(\d+):\d+|:\[\d+,\d+\]) (.*)$")


def read():
    text = open("left-out.txt", encoding="utf-8").read()
    head, _, tail = text.partition(MARK)
    entries, note = {}, ""
    for line in tail.splitlines():
        if line.startswith("# "):
            note = line[2:]
        elif line.strip():
            entries[line.strip()] = note
    return head.rstrip("\n"), entries


def write(head, entries):
    with open("left-out.txt", "w", encoding="utf-8") as f:
        f.write(head + "\n\n" + MARK + "\n")
        for path in sorted(entries):
            f.write("# %s\n%s\n" % (entries[path][:160], path.replace("$", "?")))  # Ant reads $ as a property


def main():
    head, entries = read()
    if "--reset" in sys.argv:
        entries = {}
    while True:
        write(head, entries)
        run = subprocess.run(["mvn", "-B", "-o", "-q", "compile"], capture_output=True, text=True)
        failed = {}
        for line in run.stdout.splitlines():
            m = ERROR.match(line)
            if m and m.group(1) not in failed and not m.group(1).startswith("com/syronor/qsg/R.java"):
                failed[m.group(1)] = m.group(3)
        print("failed files:", len(failed), "left out:", len(entries), flush=True)
        if run.returncode == 0:
            return 0
        if not failed:
            print(run.stdout[-3000:])
            return 1
        entries.update(failed)


if __name__ == "__main__":
    sys.exit(main())
