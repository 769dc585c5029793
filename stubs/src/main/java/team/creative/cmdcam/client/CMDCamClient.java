package team.creative.cmdcam.client;

/** Stand-in for CMDCam's client: whether a cinematic plays, as a run sets it. */
public final class CMDCamClient {

    private static boolean playing;

    public static boolean isPlaying() { return playing; }

    public static void setPlaying(boolean value) { playing = value; }
}
