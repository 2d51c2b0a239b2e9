// Stand-in for the RongCloud RTC SDK: the engine with its default local video and audio streams.
package cn.rongcloud.rtc.api;

public class RCRTCEngine {
    private static final RCRTCEngine INSTANCE = new RCRTCEngine();
    private final VideoStream defaultVideoStream = new VideoStream();
    private final AudioStream defaultAudioStream = new AudioStream();
    private boolean speakerEnabled;

    public static RCRTCEngine getInstance() {
        return INSTANCE;
    }

    public VideoStream getDefaultVideoStream() {
        return defaultVideoStream;
    }

    public AudioStream getDefaultAudioStream() {
        return defaultAudioStream;
    }

    public synchronized void enableSpeaker(boolean enable) {
        // Only records the flag; no audio output moves to the loudspeaker, unlike the RTC SDK,
        // where this call switches the audio route.
        speakerEnabled = enable;
    }

    public synchronized boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    public static class VideoStream {
        private boolean previewMirror;
        private boolean muted;

        public synchronized void setPreviewMirror(boolean mirror) {
            previewMirror = mirror;
        }

        public synchronized boolean isPreviewMirror() {
            return previewMirror;
        }

        public synchronized void mute(boolean mute) {
            muted = mute;
        }

        public synchronized boolean isMute() {
            return muted;
        }
    }

    public static class AudioStream {
        private int recordingVolume = 100;

        public synchronized void adjustRecordingVolume(int volume) {
            recordingVolume = volume;
        }

        public synchronized int getRecordingVolume() {
            return recordingVolume;
        }
    }
}
