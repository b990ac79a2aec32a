/*
 * Static helpers for the call screen views. They load images with Glide, play video files on a
 * loop, tell video from image by the MIME type guessed from the file name, and map CallState to
 * label text and timer state.
 */
package com.zalvitra.util;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import imaging.LoadOptions;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.zalvitra.R;
import com.zalvitra.service.CallNotifier.CallState;
import com.zalvitra.view.FullScreenVideoView;
import com.zalvitra.view.TimerTextView;

import java.io.File;
import java.net.URLConnection;

public class ViewUtils {

    public static void loadImage(ImageView target, File file) {
        if (file == null) {
            return;
        }
        // Video files are skipped here, so the same file can be passed to both this and playVideo
        // and only the matching method acts.
        if (isVideoPath(file.getPath())) {
            return;
        }
        Glide.with(target.getContext())
                .load(file)
                .into(target);
    }

    public static void playVideo(FullScreenVideoView videoView, File file) {
        if (file == null) return;
        if (!isVideoPath(file.getPath())) return;

        // A view that is already playing is left alone, so repeated calls don't restart the video.
        if (videoView.isPlaying()) return;
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.fromFile(file));
        // Looping is set once the player is prepared, so the video repeats as long as the view
        // plays.
        videoView.setOnPreparedListener(player -> player.setLooping(true));
        videoView.start();
        videoView.requestFocus();
    }

    public static void loadImageUrl(ImageView target, String loadPath) {
        if (loadPath == null) {
            return;
        }
        // A 500-pixel corner radius turns a square image up to 1000 pixels wide into a circle.
        Glide.with(target.getContext())
                .load(loadPath)
                .apply(LoadOptions.forTransform(new RoundedCorners(500)))
                .into(target);
    }

    public static boolean isVideoFile(File file) {
        if (file == null) {
            return false;
        }
        return isVideoPath(file.getPath());
    }

    /**
     * The type is guessed from the file name alone. Example: clip.mp4 gives video/mp4 and true,
     * while a name with no known extension gives null and false.
     */
    public static boolean isVideoPath(String path) {
        String mime = URLConnection.guessContentTypeFromName(path);
        return mime != null && mime.startsWith("video");
    }

    public static void setCallStateText(TextView view, CallState state) {
        if (state == null) {
            return;
        }

        // A state not listed leaves the text unchanged.
        switch (state) {
            case CONNECTING:
                view.setText(R.string.call_state_connecting);
                break;
            case DIALING:
                view.setText(R.string.call_state_dialing);
                break;
            case RINGING:
                view.setText(R.string.call_state_ringing);
                break;
            case ACTIVE:
                view.setText(R.string.call_state_active);
                break;
            case DISCONNECTED:
                view.setText(R.string.call_state_disconnected);
                break;
        }
    }

    public static void setVisibleIf(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void playAnimationIfNonZero(LottieAnimationView view, int res) {
        // A resource id of 0 means no animation, and the view is left untouched.
        if (res != 0) {
            view.setAnimation(res);
            view.playAnimation();
        }
    }

    public static void updateTimer(TimerTextView timer, CallState state) {
        // Calling equals on the constant keeps a null state from throwing. A null or any other
        // state leaves the timer as it is.
        if (CallState.DISCONNECTED.equals(state)) {
            timer.stopTimer();
        } else if (CallState.ACTIVE.equals(state)) {
            timer.startTimer();
        }
    }

}
