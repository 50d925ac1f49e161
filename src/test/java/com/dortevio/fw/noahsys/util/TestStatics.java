package com.dortevio.fw.noahsys.util;

import java.lang.reflect.Field;

/** Resets a class's static cache, which survives between tests in one Robolectric sandbox. */
final class TestStatics {
    static void set(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on owner itself, not inherited ones.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The null receiver works only because the field is static.
        field.set(null, value);
    }
}
