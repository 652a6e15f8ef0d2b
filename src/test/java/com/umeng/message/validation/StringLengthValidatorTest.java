/*
 * Checks the length bounds of StringLengthValidator: empty and whitespace-only input fail, and 256
 * characters pass while 257 fail.
 */
package com.umeng.message.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringLengthValidatorTest {

    @Test
    public void refusesEmptyBlankAndOverlongInput() {
        StringLengthValidator validator = new StringLengthValidator();
        // Builds 256 'x' characters: the array starts as 256 NUL chars, and each one is replaced.
        String max = new String(new char[256]).replace('\0', 'x');

        assertFalse(validator.isValid(""));
        assertFalse(validator.isValid("   "));
        assertFalse(validator.isValid(max + "x"));
        assertTrue(validator.isValid(max));
        assertTrue(validator.isValid("open"));
    }
}
