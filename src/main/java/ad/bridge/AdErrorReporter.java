/*
 * Static hooks for reporting an ad error, either from a slot object or from a bare slot id; both
 * bodies are empty.
 */
package ad.bridge;

import com.liquid.union.sdk.UnionAdSlot;

public class AdErrorReporter {
    public static void reportSlotError(UnionAdSlot adSlot, String source, int errCode, String errMsg) {
        
    }

    public static void reportErrorBySlotId(long adSlotId, String source, int errCode, String errMsg) {
        
    }
}
