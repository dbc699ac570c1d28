/*
 * Shows ad titles as full-size pages for a ViewPager. With two or more ads the count is reported
 * as Integer.MAX_VALUE and positions wrap around the list by modulo, so the user can keep swiping
 * either way. Each page is a TextView made on demand, added to the container and returned as its
 * own key.
 */
package adapters;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cloudquestionbank_fund.R;
import com.prisavan.bean.ADMData;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad pages, each the ad's title on a plain placeholder; with more than one ad the pages repeat
 * without end.
 */
public class AdsPagerAdapter extends PagerAdapter {
    /**
     * Starts empty, so the pager has no pages before the first setData.
     */
    private List<ADMData.ListBean> data = new ArrayList<>();

    public void setData(List<ADMData.ListBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With zero or one ad the real size is used, so nothing repeats and instantiateItem is
        // never called on an empty list.
        return data.size() > 1 ? Integer.MAX_VALUE : data.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView page = new TextView(container.getContext());
        // The modulo wraps a large position onto the list: with 3 ads, position 7 shows ad 7 % 3 =
        // 1, the second one.
        page.setText(data.get(position % data.size()).getTitle());
        page.setGravity(Gravity.CENTER);
        page.setTextSize(28);
        page.setTextColor(Color.WHITE);
        page.setBackgroundResource(R.color.ad_placeholder);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
