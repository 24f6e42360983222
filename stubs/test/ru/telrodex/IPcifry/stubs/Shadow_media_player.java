/* Stand-in for the device's media player where Robolectric's differs: a device throws
   IllegalStateException when prepareAsync comes in a state other than initialized or stopped. */
package ru.telrodex.IPcifry.stubs;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class Shadow_media_player extends ShadowMediaPlayer {
    @Implementation
    @Override
    protected void prepareAsync() {
        if (getState() != State.INITIALIZED && getState() != State.STOPPED)
            throw new IllegalStateException("prepareAsync in state " + getState());
        super.prepareAsync();
    }
}
