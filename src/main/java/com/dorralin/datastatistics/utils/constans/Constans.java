/*
 * Holds app-wide constants grouped into nested classes: network types, tab, language and data-type
 * indexes, UI tags, animation kinds, database settings and result codes. Most are int or String
 * compile-time constants. Cache holds one static mutable map for the whole process, and the
 * CodeFactory codes are plain static String fields.
 */
package com.dorralin.datastatistics.utils.constans;

import java.util.HashMap;
import java.util.Map;

public class Constans {
  public static final int TIME_PERIOD_DATA_FOR_UPDATE = 30;

  public static final int TIME_DELAY_DATA_FOR_UPDATE = 3;

  public static final String SERVER = "http://www.demaxiya.com/";

  public class Network {

    /**
     * Network kinds run from 0 for no connection up to 4 for 4G, with one value per state.
     */
    public static final int NETTYPE_NONE = 0;

    public static final int NETTYPE_WIFI = 1;

    public static final int NETTYPE_2G = 2;

    public static final int NETTYPE_3G = 3;

    public static final int NETTYPE_4G = 4;
  }

  public class TabIndex {
    /**
     * Tab positions 0 to 2, one for each of the three fragments.
     */
    public static final int DATA_FRAGMENT_INDEX = 0;

    public static final int COLLECTION_FRAGMENT_INDEX = 1;

    public static final int SETTING_FRAGMENT_INDEX = 2;

  }

  public class LanguageIndex {
    public static final int CHINESE_INDEX = 0;

    public static final int ENGLISH_INDEX = 1;

  }

  public class DB {
    public static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "DATA_STATISTICS__DB";

  }

  public class DataType {
    public static final int DATA_TYPE_FORM = 0;

    public static final int DATA_TYPE_HORBAR = 1;

    public static final int DATA_TYPE_VERBAR = 2;

    public static final int DATA_TYPE_PIE = 3;

  }

  public class UITag {
    public static final int EDIT_TEXT = 1;

    public static final int TEXT_VIEW = 2;

    public static final int BUTTON = 3;

    public static final int IMAGE_BUTTON = 4;

    public static final int CHECK_BOX = 5;

    public static final int RADIO_BUTTON = 6;

    public static final int SPINNER = 7;

  }

  public class Animation {
    public static final int PUSH_DOWN = 1;

    public static final int PUSH_UP = 2;

    public static final int ROTATION = 3;

    public static final int FADE = 4;

    public static final int SLIDE_IN = 5;

    public static final int SLIDE_LEFT = 6;

    public static final int SLIDE_RIGHT = 7;

  }

  public static class Cache {
    /**
     * A plain HashMap shared by every caller, so access from several threads needs outside
     * locking, and entries stay until they are removed.
     */
    public static Map<String, Object> CACHE_DATA = new HashMap<String, Object>();
  }

  public static class CodeFactory {
    /**
     * VersionInteraction uses these four-digit strings: success for a parsed list, failure for
     * request errors and server error for parse exceptions.
     */
    public static String CODE_SUCCESS = "0001";
    public static String CODE_FAILURE = "0002";
    public static String CODE_SERVER_ERROR = "0003";
  }

}
