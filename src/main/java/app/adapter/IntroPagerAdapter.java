package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dorronor.storysaver.My_Model.ScreenItem;
import com.dorronor.storysaver.R;

import java.util.List;

/**
 * Pages intro images. getCount gives the page count, instantiateItem adds one page and destroyItem removes it.
 */
public class IntroPagerAdapter extends PagerAdapter {

    public Context context;
    public List<ScreenItem> items;

    public IntroPagerAdapter(Context context, List<ScreenItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity matches a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root layout params are dropped. The view is added to
        // container below.
        View layoutScreen = inflater.inflate(R.layout.intro_item, null);
        ImageView imgSlide = layoutScreen.findViewById(R.id.intro_img);
        imgSlide.setImageResource(items.get(position).getScreenImg());
        container.addView(layoutScreen);
        return layoutScreen;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view that instantiateItem added is removed, keeping one view per live page.
        container.removeView((View) object);
    }
}
