package com.umeng.message.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class PushResultTest {

    @Test
    public void builtResultEqualsDirectOneAndDiffersByField() {
        PushResult.VersionRange range = new PushResult.VersionRange.VersionRangeBuilder()
                .setMinVersion(1).setMaxVersion(5).setRangeLabel("1-5").build();
        PushResult built = new PushResult.PushResultBuilder()
                .setResultCode(PushResult.ResultCode.SUCCESS).setMessage("ok").setDetail(range).build();
        PushResult direct = new PushResult(PushResult.ResultCode.SUCCESS, "ok",
                new PushResult.VersionRange(1, 5, "1-5", null, null));

        assertEquals(direct, built);
        assertEquals(direct.hashCode(), built.hashCode());
        assertNotEquals(direct, new PushResult.PushResultBuilder(built)
                .setResultCode(PushResult.ResultCode.SERVER_EXCEPTION).build());
    }
}
