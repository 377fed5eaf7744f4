package github.nisrulz.stackedhorizontalprogressbar;

public final class R {

  private R() {
  }

  public static final class color {

    public static final int colorAccent = 2131034158;
    public static final int colorPrimary = 2131034159;
    public static final int colorPrimaryDark = 2131034160;
    public static final int shpbr_background = 2131034246;
    public static final int shpbr_primary_progress = 2131034247;
    public static final int shpbr_secondary_progress = 2131034248;

    private color() {
    }
  }

  public static final class drawable {

    public static final int stacked_horizontal_progress = 2131165368;

    private drawable() {
    }
  }
}
