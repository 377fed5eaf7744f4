package com.zenrelor.manshirtphotoeditor.Util;

public class Constant {

    /**
     * The URLs below are built at class load, so changing SERVER_NAME or BASE_DIR_NAME later does
     * not affect them.
     */
    public static String BASE_DIR_NAME = "apps";
    public static String IMAGE_SET_NAME = "&set_name=Set_02";
    /**
     * The server, from the system property "suit.server" where it is set (runs and tests point it
     * at the server stand-in on this machine).
     */
    public static String SERVER_NAME = System.getProperty("suit.server", "http://server.example/");
    public static final String ADS_URL = SERVER_NAME + "crossapps/ws/v1/api/all_list_by_category";
    public static final String STICKER_URL = SERVER_NAME + BASE_DIR_NAME + "/api_new.php?package_name=";
    public static String APP_PHOTO_ALBUM = "PhotoSuitEditor";
    public static int HEIGHT = 0;
    /**
     * Request codes must stay distinct wherever they share one onActivityResult.
     */
    public static int CAMERA_REQUEST = 1001;
    public static int PICK_IMAGE_REQUEST = 1002;
    public static int PICK_IMAGE_CROP = 1003;
    public static int PICK_IMAGE_FRAME = 1004;
    public static int PICK_IMAGE_ERASE = 1005;
    public static int ADD_TEXT=1006;
    public static int PICK_MORE_SUIT=107;
    public static int EXIT_APP=108;
    public static String KEY_IMAGE_PATH = "IMGPATH";
    /**
     * Flip modes are compared by value, so the two must differ.
     */
    public static int FLIP_VERTICAL=1;
    public static int FLIP_HORIZONTAL=2;

}
