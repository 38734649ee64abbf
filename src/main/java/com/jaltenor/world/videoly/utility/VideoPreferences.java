/*
 * Keeps app lists as JSON strings in the default SharedPreferences, using Gson, with one key per
 * list. It also keeps two int values in a separate preferences file named after the package. Each
 * save serializes the whole list and writes it with apply, and each get reads the string back into
 * an ArrayList. Exceptions are swallowed, so a failed save leaves the old value and a failed read
 * returns a new empty list. Gson's fromJson returns null for a null string, so a getter for a key
 * never saved returns null, except getLikeVideos, which maps that to an empty list.
 */
package com.jaltenor.world.videoly.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class VideoPreferences {
    /**
     * These strings are the stored key names; changing one leaves earlier saved data under the old
     * key, unread.
     */
    private static String adShowKey = "adshow";
    private static String allVideosKey = "VideoAllArrayList";
    private static String categoriesKey = "videocatArrayList";
    private static String festivalCategoriesKey = "VideoFestivalCatArrayList";
    private static String festivalVideosKey = "VideoFestivlArrayList";
    private static String languagesKey = "videolangArrayList";
    private static String likeVideosKey = "likevideoArrayList";
    private static String nativeAdsShowKey = "natve_adsshow";
    private static String popularVideosKey = "VideopopularArrayList";
    private static String sortVideosKey = "sortvideoArrayList";
    private static String videosKey = "videoArrayList";

    /**
     * Reads from the package-named preferences file in mode 0 (private), not the default file the
     * lists use. Returns 0 when the key is absent or on any exception.
     */
    public static int getAdShow(Context context) {
        try {
            return context.getSharedPreferences(context.getPackageName(), 0).getInt(adShowKey, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setAdShow(Context context, int num) {
        try {
            // commit writes synchronously and returns a success flag, which is ignored here.
            context.getSharedPreferences(context.getPackageName(), 0).edit().putInt(adShowKey, num).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the whole stored list. apply returns before the disk write finishes, though a later
     * read in the same process already sees the new value.
     */
    public static void saveVideos(ArrayList<VideoItem> videoModel, Context context) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(videosKey, new Gson().toJson(videoModel));
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static ArrayList<VideoItem> getVideos(Context context) {
        try {
            // The anonymous TypeToken subclass keeps the ArrayList<VideoItem> element type at
            // runtime despite erasure, so Gson builds VideoItem objects rather than maps.
            return (ArrayList) new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(videosKey, (String) null), new TypeToken<ArrayList<VideoItem>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Stored in the same package-named file as the adShow value.
     */
    public static void setNativeAdsShow(Context context, int num) {
        try {
            context.getSharedPreferences(context.getPackageName(), 0).edit().putInt(nativeAdsShowKey, num).commit();
        } catch (Exception e) {
        }
    }

    public static void saveAllVideos(ArrayList<VideoItem> videoModel, Context context) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(allVideosKey, new Gson().toJson(videoModel));
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the list saved by saveAllVideos; null if nothing was saved.
     */
    public static ArrayList<VideoItem> getAllVideos(Context context) {
        try {
            return (ArrayList) new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(allVideosKey, (String) null), new TypeToken<ArrayList<VideoItem>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Overwrites the festival video list under its own key.
     */
    public static void saveFestivalVideos(ArrayList<VideoItem> videoModel, Context context) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(festivalVideosKey, new Gson().toJson(videoModel));
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Returns null if saveSortVideos never ran; malformed JSON gives an empty list.
     */
    public static ArrayList<VideoItem> getSortVideos(Context context) {
        try {
            return (ArrayList) new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(sortVideosKey, (String) null), new TypeToken<ArrayList<VideoItem>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static void saveSortVideos(ArrayList<VideoItem> videoModel, Context context) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(sortVideosKey, new Gson().toJson(videoModel));
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Reads a list of strings and substitutes an empty list for null, so callers always get a list
     * they can modify.
     */
    public static ArrayList<String> getLikeVideos(Context context) {
        ArrayList<String> arrayList;
        try {
            ArrayList<String> arrayList2 = (ArrayList) new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(likeVideosKey, (String) null), new TypeToken<ArrayList<String>>() {
            }.getType());
            if (arrayList2 == null) {
                arrayList = new ArrayList<>();
            } else {
                arrayList = arrayList2;
            }
            return arrayList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static void saveLikeVideos(ArrayList<String> videoModel, Context context) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(likeVideosKey, new Gson().toJson(videoModel));
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * The element type is String here and in the getters below it, matching what their save
     * methods write; reading with a different TypeToken would fail or yield mismatched objects.
     */
    public static ArrayList<String> getCategories(Context context) {
        try {
            return (ArrayList) new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(categoriesKey, (String) null), new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * An empty list is saved as "[]" and reads back as an empty list, not null.
     */
    public static void saveCategories(ArrayList<String> videoModel, Context context) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(categoriesKey, new Gson().toJson(videoModel));
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when nothing was saved, like getCategories.
     */
    public static ArrayList<String> getFestivalCategories(Context context) {
        try {
            return (ArrayList) new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(festivalCategoriesKey, (String) null), new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static void saveFestivalCategories(ArrayList<String> videoModel, Context context) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(festivalCategoriesKey, new Gson().toJson(videoModel));
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when no language list was saved.
     */
    public static ArrayList<String> getLanguages(Context context) {
        try {
            return (ArrayList) new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(languagesKey, (String) null), new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static void saveLanguages(ArrayList<String> videoModel, Context context) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(languagesKey, new Gson().toJson(videoModel));
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Stored as a list of strings, unlike the VideoItem lists above.
     */
    public static ArrayList<String> getPopularVideos(Context context) {
        try {
            return (ArrayList) new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(popularVideosKey, (String) null), new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Writes the list with apply under popularVideosKey; an exception here is dropped.
     */
    public static void savePopularVideos(ArrayList<String> videoModel, Context context) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(popularVideosKey, new Gson().toJson(videoModel));
            editor.apply();
        } catch (Exception e) {
        }
    }
}
