/*
 * Maps each RegisterType ordinal to a case number when the class is initialised: GOOGLE is 1,
 * APPLE 2, FACEBOOK 3, KAKAO 4 and PHONE 5. Any other type stays 0, so a switch sends it to its
 * default branch.
 */
package com.soldetra.core.analytics.ext;

public abstract class RegisterTypeSwitchMap {
    public static final int[] $SwitchMap$com$soldetra$core$analytics$ext$RegisterType;

    static {
        // Sized from values(), so an indexed lookup never overruns. A constant missing at run time
        // is caught and its slot is left at 0.
        int[] types = new int[RegisterType.values().length];
        try {
            types[RegisterType.GOOGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            types[RegisterType.APPLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            types[RegisterType.FACEBOOK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            types[RegisterType.KAKAO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            types[RegisterType.PHONE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$soldetra$core$analytics$ext$RegisterType = types;
    }
}
