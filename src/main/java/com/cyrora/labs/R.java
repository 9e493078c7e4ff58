package com.cyrora.labs;

public final class R {
  private R() {
  }

  public static final class color {
    public static int ic_launcher_background = 2131034134;

    private color() {
    }
  }

  public static final class drawable {
    public static int gradient_fluid_tv_bg = 2131165289;

    public static int ic_google = 2131165296;

    public static int ic_launcher_background = 2131165297;

    public static int ic_launcher_foreground = 2131165298;

    public static int ic_shortcut_download = 2131165299;

    public static int ic_shortcut_favorite = 2131165300;

    public static int tv_banner = 2131165315;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131492864;

    public static int ic_launcher_foreground = 2131492865;

    public static int ic_launcher_round = 2131492866;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 2131689475;

    public static int gcm_defaultSenderId = 2131689559;

    public static int google_api_key = 2131689560;

    public static int google_app_id = 2131689561;

    public static int google_crash_reporting_api_key = 2131689562;

    public static int google_storage_bucket = 2131689563;

    public static int project_id = 2131689625;

    public static int shortcut_downloads = 2131689629;

    public static int shortcut_watchlist = 2131689630;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_ZfliXUG = 2131755065;

    public static int Theme_ZfliXUG_Tv = 2131755066;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131886080;

    public static int data_extraction_rules = 2131886081;

    public static int file_paths = 2131886082;

    public static int shortcuts = 2131886083;

    private xml() {
    }
  }
}
