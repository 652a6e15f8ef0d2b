/*
 * Checks that a PushResult with a nested VersionRange survives encoding with toByteArray and
 * parsing with Wire. The parsed message must keep equality, the nested message and its text form,
 * and changing only resultCode must make the messages unequal.
 */
package com.umeng.message.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.squareup.wire.Wire;

import org.junit.Test;

public class PushResultTest {

    @Test
    public void resultWithRangeRoundTripsThroughBytesAndDiffersByField() throws Exception {
        PushResult.VersionRange range = new PushResult.VersionRange.Builder()
                .minVersion(1).maxVersion(5).rangeLabel("1-5").build();
        PushResult built = new PushResult.Builder()
                .resultCode(PushResult.ResultCode.INVALID_REQUEST).message("ok").detail(range).build();

        PushResult parsed = new Wire().parseFrom(built.toByteArray(), PushResult.class);
        assertEquals(built, parsed);
        assertEquals(range, parsed.detail);
        assertTrue(parsed.toString().contains("1-5"));
        // Builder(built) starts from every field of built, so resultCode is the only difference.
        assertNotEquals(built, new PushResult.Builder(built)
                .resultCode(PushResult.ResultCode.SERVER_EXCEPTION).build());
    }
}
