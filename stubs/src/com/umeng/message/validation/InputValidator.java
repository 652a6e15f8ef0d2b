// Stand-in for Umeng push's com.umeng.message.validation.InputValidator, which
// StringLengthValidator implements.
package com.umeng.message.validation;

public interface InputValidator {

    boolean isValid(String input);
}
