/*
 * Lazily loads a properties table from the raw pinyindata resource into a process-wide singleton
 * and looks characters up in it. Keys are a character's numeric code as a decimal string, and the
 * result is the first character of the matching value.
 */
package app.mobile.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import b1.service.mobile.android.R;

public class PinyinDictionary {
    private static PinyinDictionary instance;
    private Properties pinyinMap = new Properties();

    public static synchronized PinyinDictionary getInstance(){
        if(null == instance){
            instance = new PinyinDictionary();
        }

        return instance;
    }

    private PinyinDictionary(){
        loadPinyinData();
    }

    private void loadPinyinData(){
        InputStream i = ResourceUtils.getResources().openRawResource(R.raw.pinyindata);

        // A failed load is logged and leaves the table empty, so every lookup then returns null.
        try {
            pinyinMap.load(i);
        } catch (IOException e) {
            AppLogger.error(e,e.getMessage());
        } finally {
            try {
                i.close();
            } catch (IOException e) {
                AppLogger.error(e,e.getMessage());
            }
        }
    }

    public Character getPinyinChar(Character c){
        // A char with code 20013, for instance, is looked up under the key "20013"; characters
        // missing from the table give null.
        String key = String.valueOf((long)c.charValue());
        if(pinyinMap.containsKey(key)){
            return pinyinMap.getProperty(key).charAt(0);
        }

        return null;
    }
}
