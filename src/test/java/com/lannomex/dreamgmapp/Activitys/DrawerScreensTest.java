/*
 * Drives two drawer screens through Robolectric against the test server after logging in. The
 * video screen must load and start the server's video file. The idea form must reject an empty
 * idea, then store exactly one idea row and clear the field.
 */
package com.lannomex.dreamgmapp.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.VideoView;

import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

/** The video and submit-idea screens of MainActivity's drawer. */
public class DrawerScreensTest extends AppTest {

    @Test
    public void videoPlaysTheServersVideo() {
        login("ravi01");
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.video_view));
        // The expected URI is the test server's base URL plus app_video.mp4, and the START state
        // means playback was requested.
        assertEquals(server.baseUrl() + "app_video.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void submitIdea() {
        login("ravi01");
        SubmitIdeaActivity screen = Robolectric.buildActivity(SubmitIdeaActivity.class,
                new Intent().putExtra("title", "Submit Ideas")).setup().get();
        assertEquals("Submit Ideas", text(screen, R.id.title));
        EditText idea = screen.findViewById(R.id.idea);

        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Idea Required !", idea.getError().toString());

        idea.setText("Show the last week's results too");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Thank You ! Your Idea Is Submitted.", dialogMessage());
        // Requires exactly one matching row for ur_id 1, so a second stored copy of the same idea
        // would fail the count.
        assertEquals(1, server.rows("ideas", i -> i.get("ur_id").getAsString().equals("1")
                && i.get("idea").getAsString().equals("Show the last week's results too")).size());
        // A successful submit also empties the text, leaving the form ready for a new idea.
        assertTrue(idea.getText().toString().isEmpty());
    }
}
