/*
 * Builds a string map for event tracking from five optional values, putting each non-null argument
 * under its snake_case key, act_itemindex for the last; when every argument is null the map is
 * empty.
 */
package ad.bridge;

import java.util.HashMap;

public class TrackParams {

    public static HashMap<String,String> buildParams(String actModule, String toPage, String toModule, String actItem, String actItemIndex){
        HashMap<String,String> hashMap = new HashMap<>();
        if (actModule != null){
            hashMap.put("act_module", actModule);
        }
        if (toPage != null){
            hashMap.put("to_page", toPage);
        }
        if (toModule != null){
            hashMap.put("to_module", toModule);
        }
        if (actItem != null){
            hashMap.put("act_item", actItem);
        }
        if (actItemIndex != null){
            hashMap.put("act_itemindex", actItemIndex);
        }
        return hashMap;
    }
}
