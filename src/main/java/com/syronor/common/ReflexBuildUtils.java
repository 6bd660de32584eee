package com.syronor.common;

/**
 * Builds the sign-in and pay handlers of the module the build carries, by class name, so the app
 * needs no compile-time link to them. null when the class isn't there.
 */
public class ReflexBuildUtils {

    public static ILoginForeignHandle loginForeignHandleReflexBuild() {
        return (ILoginForeignHandle) build("com.syronor.foreign.LoginHandleImpl");
    }

    public static IPayForeignHandle payForeignHandleReflexBuild() {
        return (IPayForeignHandle) build("com.syronor.foreign.PayHandleImpl");
    }

    public static ILoginDomesticHandle loginDomesticHandleReflexBuild() {
        return (ILoginDomesticHandle) build("com.syronor.domestic.LoginHandleImpl");
    }

    public static IPayDomesticHandle payDomesticHandleReflexBuild() {
        return (IPayDomesticHandle) build("com.syronor.domestic.PayHandleImpl");
    }

    private static Object build(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
