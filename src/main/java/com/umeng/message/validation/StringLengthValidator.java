/*
 * Accepts a string only when it is non-null, not blank after trimming, and at most 256 characters
 * long; longer strings are logged with the limit before being rejected.
 */
package com.umeng.message.validation;

import com.umeng.common.log.Logger;

public class StringLengthValidator implements InputValidator{

    private static final String LOG_TAG = StringLengthValidator.class.getName();
    private static int maxLength = 256;

    @Override
    public boolean isValid(String action) {
        boolean success = false;
        // Whitespace-only input such as "   " trims to empty and is rejected without logging.
        if( action == null || "".equals(action.trim()) ) {
            return success;
        } else if( action != null && action.length() > maxLength  ) {
            Logger.log(LOG_TAG, String.format("The length of %s exceeds allowed max length %d",action, maxLength));
            return success;
        } else {
            success = true;
        }

        return success;
    }
}
