/*
 * Records microphone audio into one fixed temporary file in the app's media directory, and plays
 * audio from a Uri or path string, publishing the record state and elapsed-time text through
 * LiveData. startRecording configures and starts a MediaRecorder, sets the recording flag and
 * posts a one-second ticker on the main looper; stopRecording tears all of that down again, and
 * toggleRecording picks between them by the flag. play works as a toggle on the last started
 * source. getInstance shares one instance per process, and releaseResources frees the recorder and
 * player, after which play builds a fresh player.
 */
package app.media2

import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.resources.R
import app.ui.MediaViewUtils
import app.ui.ToastHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class AudioRecorder(private val context: Context) {
    /**
     * READY_TO_RECORD is only ever the initial value; RECORDING is posted after a successful
     * start, RECORDING_STOP after a stop or a failed start.
     */
    enum class RecordState {
        RECORDING,
        READY_TO_RECORD,
        RECORDING_STOP
    }

    private var recorder: MediaRecorder? = null
    private var outputStream: FileOutputStream? = null
    /**
     * One fixed file, so each new recording overwrites the previous one and tempFile always points
     * at the same path.
     */
    private val outputFile: File = File(StorageHelper.getMediaDir(context), "es_temp_audio.mp3")
    /**
     * Set true only after start() succeeds, so toggleRecording falls back to startRecording after
     * any failed start.
     */
    private var recording: Boolean = false
    private var startTime: Long = 0
    private val hasMicrophone: Boolean = context.packageManager
        .hasSystemFeature(PackageManager.FEATURE_MICROPHONE)

    /**
     * postValue lets these be set from any thread, but observers receive the value later on the
     * main thread, not at the call.
     */
    val state: MutableLiveData<RecordState> = MutableLiveData(RecordState.READY_TO_RECORD)
    val timerText: MutableLiveData<String> = MutableLiveData<String>("00:00:00")
    private var player: MediaPlayer? = MediaPlayer()
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Remembers the source play last started, so that calling play again with the same source acts
     * as stop.
     */
    private var lastUri: Uri? = null

    private val ticker: Runnable = object : Runnable {
        override fun run() {
            // Measured from startTime set in startRecording, so the text shows time since
            // recording began; for example, 65_000 ms after start it formats 65_000.
            val millis = System.currentTimeMillis() - startTime
            timerText.postValue(MediaViewUtils.formatDuration(millis))
            handler.postDelayed(
                this,
                1000
            ) // Repeatedly call this method every 1 second
        }
    }

    init {
        // Ensure old temp file is removed
        if (outputFile.exists()) {
            outputFile.delete()
        }
    }

    private fun onRecordingFinished() {
        // Shared by the missing-microphone path and the failed-start path, so both end in
        // RECORDING_STOP and show the same toast.
        state.postValue(RecordState.RECORDING_STOP)
        recording = false
        ToastHelper.showToast(context, R.string.recording_unavailable)
    }

    val tempFile: File?
        get() = if (outputFile.exists()) outputFile else null

    fun startRecording() {
        val noMic = Runnable {
            onRecordingFinished()
        }

        // Hardware check
        if (!hasMicrophone) {
            noMic.run()
            return
        }

        try {
            // 1. Clean up old recording if it exists (Overwrite)
            if (outputFile.exists()) {
                outputFile.delete()
            }

            // 2. Initialize Recorder
            recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }

            // 3. Configure Recorder: AAC audio in an MPEG-4 container
            recorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The stream is kept in outputStream so stopRecording can close it; the recorder
                // writes through this stream's descriptor.
                setOutputFile(FileOutputStream(outputFile).also { outputStream = it }.fd)
                setAudioSamplingRate(44100) // CD Quality
                setAudioEncodingBitRate(192000)


                // 4. Prepare and Start
                prepare()
                start()
            }

            // 5. Update State
            state.postValue(RecordState.RECORDING)
            recording = true
            startTime = System.currentTimeMillis()
            handler.post(ticker)
        } catch (e: IOException) {
            recording = false
            state.postValue(RecordState.RECORDING_STOP)
            noMic.run()
        }
    }

    fun play(path: Any) {
        // A Uri and a String are both turned into a Uri, so passing a Uri and later its string
        // form counts as the same source.
        val uri = Uri.parse(path.toString())

        // Example: play(a) starts a, play(a) again stops it and clears lastUri, and a third
        // play(a) starts it afresh.
        if (lastUri == uri) {
            stopPlayback()
            return
        }

        if (player != null && player!!.isPlaying) {
            stopPlayback()
        }

        lastUri = uri
        // The old player is released and never reused; each source gets a new MediaPlayer.
        player?.release()
        player = MediaPlayer()

        try {
            if (path is Uri) {
                player!!.setDataSource(context, path)
            } else if (path is String) {
                player!!.setDataSource(path)
            }

            // prepareAsync returns at once, and playback begins only when the prepared listener
            // fires.
            player!!.setOnPreparedListener { startPlayback(it) }
            player!!.prepareAsync()
        } catch (e: IOException) {
            // On failure only the trace is printed; lastUri is already set, so the next play with
            // the same source stops instead of retrying.
            e.printStackTrace()
        }
    }

    private fun startPlayback(mediaPlayer: MediaPlayer) {
        mediaPlayer.start()
    }

    fun toggleRecording() {
        if (recording) {
            stopRecording()
        } else {
            startRecording()
        }
    }

    fun stopPlayback() {
        // Keeps the player object, and clearing lastUri makes the next play start whatever source
        // it is given.
        player?.stop()
        lastUri = null
    }

    fun stopRecording() {
        // If no recorder exists, this still posts RECORDING_STOP, clears the flag and removes the
        // ticker.
        recorder?.apply {
            stop()
            reset()
            release()
        }
        recorder = null
        outputStream?.close()
        state.postValue(RecordState.RECORDING_STOP)
        recording = false
        handler.removeCallbacks(ticker)
    }

    fun releaseResources() {
        // After this, play builds a new player and startRecording a new recorder.
        handler.removeCallbacks(ticker)
        recorder?.release()
        recorder = null
        player?.release()
        player = null
    }

    companion object {
        /**
         * The context passed on the first getInstance call is kept, and contexts from later calls
         * are ignored.
         */
        private var instance: AudioRecorder? = null

        @Synchronized
        fun getInstance(context: Context): AudioRecorder {
            if (instance == null) {
                instance = AudioRecorder(context)
            }
            return instance!!
        }
    }
}
