/*
 * Robolectric tests of WXEntryActivity's launch: with readable extras it finishes after putting
 * function code 2070 on its intent, and with extras that fail to unparcel it still finishes. The
 * manifest must also mark the activity exported.
 */
package com.tordaza.qihu.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static final ComponentName NAME =
            new ComponentName("com.tordaza.qihu", "com.tordaza.qihu.wxapi.WXEntryActivity");

    /**
     * Only create() runs, so the assertions see just what onCreate did.
     */
    private static Activity start(Intent intent) {
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    @Test
    public void handsTheCallbackOnAndFinishes() throws Exception {
        Activity activity = start(new Intent().setComponent(NAME).putExtra("try", "x").putExtra("app", 1));
        assertTrue(activity.isFinishing());
        assertEquals(2070, activity.getIntent().getIntExtra("function_code", 0));
        // Reads the merged manifest entry through the package manager; flags 0 are enough for the
        // exported field.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(NAME, 0).exported);
    }

    @Test
    public void extrasThatCannotBeUnpackedFinishWithoutForwarding() {
        Bundle extras = new Bundle();
        extras.putString("try", "x");
        extras.putString("app", "y");
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(extras);
        parcel.setDataPosition(0);
        // Skips the bundle header and the first key, so the next write overwrites the first
        // value's type tag.
        parcel.readInt(); // length
        parcel.readInt(); // magic
        parcel.readInt(); // count
        parcel.readString(); // first key
        // -99 is no known parcel type code, so unparcelling this bundle fails.
        parcel.writeInt(-99); // unknown type code of the first value
        parcel.setDataPosition(0);
        // readBundle keeps the data parcelled, so the bad tag only surfaces when the activity
        // first reads an extra.
        Intent intent = new Intent().setComponent(NAME).replaceExtras(parcel.readBundle());
        Activity activity = start(intent);
        assertTrue(activity.isFinishing());
        assertFalse(intent.hasExtra("function_code"));
    }
}
