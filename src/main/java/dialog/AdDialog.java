/*
 * Shows ad items in a RootAdsViewPager. On a tap the item is reported through
 * MainActivity.reportAdEvent, the dialog closes, and JumpHelper follows the item as converted by
 * BannerConverter. The list is held by reference from construction and read when the tap happens.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import adapters.AdsPagerAdapter;
import converters.BannerConverter;

import com.cloudquestionbank_fund.R;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.JumpHelper;
import com.prisavan.view.RootAdsViewPager;

import java.util.List;

/**
 * A page's ads in a pager with a close button; a tap records the click and follows the ad.
 */
public class AdDialog extends Dialog {
    private final List<ADMData.ListBean> list;

    public AdDialog(Context context, List<ADMData.ListBean> list) {
        super(context, R.style.dialog_style);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        RootAdsViewPager pager = findViewById(R.id.ad_dialog_pager);
        AdsPagerAdapter adapter = new AdsPagerAdapter();
        pager.setAdapter(adapter);
        adapter.setData(list);
        pager.setOnRootAdsPagerItemClickListener(position -> {
            // The position is reduced modulo the list size, so a pager reporting more positions
            // than items still maps onto one: position 5 with 2 ads gives item 1.
            ADMData.ListBean item = list.get(position % list.size());
            MainActivity.reportAdEvent(item.getId(), "2", "", getContext(), "AdDialog");
            // Dismissal comes before the jump, so the dialog is closed whichever way JumpHelper
            // goes.
            dismiss();
            JumpHelper.getInstance().jump(getContext(), new JumpParam(BannerConverter.toBanner(item)));
        });
        findViewById(R.id.ad_dialog_close).setOnClickListener(v -> dismiss());
    }
}
