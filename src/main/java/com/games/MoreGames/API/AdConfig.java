/*
 * Holds ad settings in static arrays indexed by slot. parseConfig fills them from a ';'-separated
 * string of comma-separated entries, and callers read them through the getters. update first tells
 * the registered callback that configuration is loaded, which happens only while enabled is true.
 * It then passes the stored adType to the callback once if any check slot is set. All state is
 * static and shared by every caller, and no access is synchronized.
 */
package com.games.MoreGames.API;

public class AdConfig {
  /**
   * notifyCallback needs enabled to be true as well as a callback, but dispatchIfReady calls the
   * callback whenever one is set.
   */
  private static AdCallback callback = null;

  private static boolean enabled = true;

  private static int adType = 1;

  /**
   * The static block makes only index 0 start true; parseConfig writes indexes 0 and 1 through
   * setFlag.
   */
  private static boolean[] flags = new boolean[20];

  static
  {
    flags[0] = true;
  }

  /**
   * Index 0 starts at 1000000 and the rest at 1. This array has 25 slots while flags and checks
   * have 20, so indexes 20 to 24 exist only in the int arrays.
   */
  private static int[] counts = {1000000,
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, 1, 1};

  private static int[] limits = {0,
      480, 480, 480, 480, 480, 480, 480, 480, 480, 480,
      480, 480, 480, 480, 480, 480, 480, 480, 480, 480,
      480, 480, 480, 480};

  private static boolean[] checks = new boolean[20];

  private static int[] counters = new int[25];

  private static int[] thresholds = {0,
      480, 480, 480, 480, 480, 480, 480, 480, 480, 480,
      480, 480, 480, 480, 480, 480, 480, 480, 480, 480,
      480, 480, 480, 480};

  private static int timeout = 0;

  public static int getCount(int index)
  {
    return counts[index];
  }

  public static int getCounter(int index)
  {
    return counters[index];
  }

  public static boolean getFlag(int index)
  {
    return flags[index];
  }

  public static int getLimit(int index)
  {
    return limits[index];
  }

  public static int getThreshold(int index)
  {
    return thresholds[index];
  }

  public static int getTimeout()
  {
    return timeout;
  }

  public static boolean isCheck(int index)
  {
    return checks[index];
  }

  public static void notifyCallback()
  {
    if ((callback != null) && (enabled == true))
      callback.onConfigLoaded();
  }

  /**
   * Parses entries separated by ';', each a comma-separated list whose first value selects the setting.
   */
  public static void parseConfig(String config)
  {
    // An empty string leaves every setting unchanged, while a null string throws here.
    if (config.length() == 0)
      return;

    String[] entries = config.split(";");
    if (entries != null)
    {
      for (int i = 0; i < entries.length; i++)
      {
        String[] values = entries[i].split(",");
        if (values != null)
        {
          // A non-numeric or missing value throws NumberFormatException or
          // ArrayIndexOutOfBoundsException, so entries before it stay applied and later ones are
          // skipped. Codes 4 and any unlisted number are ignored. For example "2,1,300,5;5,60"
          // sets flags[1] true, limits[1] to 300, counts[1] to 5, then timeout to 60.
          switch (Integer.parseInt(values[0]))
          {
          case 0:
            setFlag(0, Integer.parseInt(values[1]) == 1);
            break;
          case 1:
            // Code 1 reads only the check value and always resets counters[0] to 1.
            setCheck(0, Integer.parseInt(values[1]) == 1);
            setCounter(0, 1);
            break;
          case 2:
            setFlag(1, Integer.parseInt(values[1]) == 1);
            setLimit(1, Integer.parseInt(values[2]));
            setCount(1, Integer.parseInt(values[3]));
            break;
          case 3:
            setCheck(1, Integer.parseInt(values[1]) == 1);
            setThreshold(1, Integer.parseInt(values[2]));
            setCounter(1, Integer.parseInt(values[3]));
            // The fifth value is optional; without it adType keeps its previous value, which is 1
            // at start.
            if (values.length > 4)
              adType = Integer.parseInt(values[4]);
            break;
          case 5:
            timeout = Integer.parseInt(values[1]);
            break;
          default:
            break;
          }
        }
      }
    }
  }

  public static void setCallback(AdCallback adCallback)
  {
    callback = adCallback;
  }

  public static void setCheck(int index, boolean value)
  {
    checks[index] = value;
  }

  public static void setCount(int index, int value)
  {
    counts[index] = value;
    // Zero and negative input is stored as 0, so for example -3 becomes 0.
    if (counts[index] <= 0)
      counts[index] = 0;
  }

  public static void setCounter(int index, int value)
  {
    counters[index] = value;
    if (counters[index] <= 0)
      counters[index] = 0;
  }

  public static void setFlag(int index, boolean value)
  {
    flags[index] = value;
  }

  protected static void setLimit(int index, int value)
  {
    limits[index] = value;
  }

  protected static void setThreshold(int index, int value)
  {
    thresholds[index] = value;
  }

  public static void update()
  {
    // Config notification always comes before the interstitial-type dispatch.
    notifyCallback();
    dispatchIfReady();
  }

  public static void dispatchIfReady()
  {
    // The loop stops at the first true check, so the callback gets at most one call per dispatch;
    // when no check is set, nothing is called.
    for (boolean b: checks)
    {
      if (!b)
        continue;

      if (callback != null)
	    callback.onInterstitialType(adType);

      break;
    }

  }
}
