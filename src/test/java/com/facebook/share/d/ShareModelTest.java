/*
 * Robolectric tests that run the share models through real Parcels. The first test writes a built
 * content and reads it back through CREATOR. The second hand-writes parcel layouts, reads them
 * through each CREATOR, and requires writing back to yield the same bytes, so reading and writing
 * must keep one field order.
 */
package com.facebook.share.d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareModelTest {

    private static final Uri PHOTO = Uri.parse("https://pics.example/table.png");
    private static final Uri VIDEO = Uri.parse("https://videos.example/win.mp4");

    /**
     * Writes values in the given order: strings with writeString, lists as string lists, and
     * anything else as a g_2 parcelable. It then rewinds so CREATOR reads from the start.
     */
    private static Parcel parcel(Object... values) {
        Parcel parcel = Parcel.obtain();
        for (Object value : values) {
            if (value instanceof String) {
                parcel.writeString((String) value);
            } else if (value instanceof List) {
                parcel.writeStringList((List<String>) value);
            } else {
                parcel.writeParcelable((g_2) value, 0);
            }
        }
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Rewinds after writing, or createFromParcel would start reading at the end.
     */
    private static Parcel written(android.os.Parcelable content) {
        Parcel parcel = Parcel.obtain();
        content.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void photoContentGoesThroughAParcel() {
        s fromBitmap = new s.b().o(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888)).i();
        s fromUri = new s.b().q(PHOTO).p("my table").r(true).i();
        t content = new t.b().o(fromBitmap).o(fromUri).q();

        List<s> photos = t.CREATOR.createFromParcel(written(content)).m();
        assertEquals(2, photos.size());
        assertEquals(3, photos.get(0).h().getWidth());
        assertEquals(g_2.b.PHOTO, photos.get(0).c());
        assertEquals(PHOTO, photos.get(1).j());
        assertEquals("my table", photos.get(1).i());
        assertTrue(photos.get(1).k());
    }

    @Test
    public void videoAndStoryContentReadAndWriteTheirParcel() {
        s photo = new s.b().q(PHOTO).i();
        v video = new v.b().i(VIDEO).f();

        Parcel videoParcel = parcel("Big win", "a royal hand", photo, video);
        w videoContent = w.CREATOR.createFromParcel(videoParcel);
        assertEquals("Big win", videoContent.m());
        assertEquals("a royal hand", videoContent.n());
        assertEquals(PHOTO, videoContent.o().j());
        assertEquals(VIDEO, videoContent.p().h());
        assertEquals(g_2.b.VIDEO, videoContent.p().c());
        // Equal marshalled bytes show that writeToParcel produces exactly the layout this test
        // wrote by hand.
        assertArrayEquals(videoParcel.marshall(), written(videoContent).marshall());

        // This layout starts with the video, then the photo, then the string list and the trailing
        // string.
        Parcel storyParcel = parcel(video, photo, Arrays.asList("#000000", "#FFFFFF"), "https://game.example");
        u story = u.CREATOR.createFromParcel(storyParcel);
        assertEquals(VIDEO, ((v) story.n()).h());
        assertEquals(PHOTO, story.p().j());
        assertEquals(Arrays.asList("#000000", "#FFFFFF"), story.o());
        assertEquals("https://game.example", story.m());
        assertArrayEquals(storyParcel.marshall(), written(story).marshall());

        // The test expects o() to come back null when an empty string list was written.
        assertNull(u.CREATOR.createFromParcel(parcel(video, photo, Arrays.asList(), "https://game.example")).o());
    }
}
