/*
 * Splits a comma-separated id list once, at construction; the proxies then read the list and the
 * index.
 */
package raltelio.sdk.business.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告信息：the ad ids of one kind and the index in use.
 */
public class AdInfo {

    private final List<String> adIds = new ArrayList<>();
    /**
     * Always 0, so the proxies use the first id.
     */
    private final int adIndex = 0;

    /**
     * @param ids the comma-separated ids, as the meta-data holds them; null gives none
     */
    public AdInfo(String ids) {
        if (ids != null) {
            // Each piece is trimmed, so "a, b" gives a and b; split drops trailing empty pieces,
            // so "a,b," also gives two ids.
            for (String id : ids.split(",")) {
                adIds.add(id.trim());
            }
        }
    }

    public List<String> getAdIds() {
        return adIds;
    }

    public int getAdIndex() {
        return adIndex;
    }
}
