/*
 * Copies id, title, pageId, url and tab from an ad list item into a new ViewPagerBanner, the form
 * that AdDialog builds its JumpParam from.
 */
package converters;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.ViewPagerBanner;

public class BannerConverter {

    public static ViewPagerBanner toBanner(ADMData.ListBean item) {
        ViewPagerBanner banner = new ViewPagerBanner();
        banner.id = item.getId();
        banner.title = item.getTitle();
        banner.pageId = item.getPageId();
        banner.url = item.getUrl();
        banner.tab = item.getTab();
        return banner;
    }
}
