/*
 * ViewPager adapter that shows one InteractiveMapView per InteractiveMap, with every page sharing
 * the same marker touch listener. Pages are plain views added to the container in instantiateItem
 * and removed in destroyItem, and the view itself serves as the page key. The map list is copied
 * at construction.
 */
package com.dorderix.app.adapters.pagers;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorderix.app.models.api.interactiveMaps.InteractiveMap;
import com.dorderix.app.views.interactiveMaps.InteractiveMapView;

import java.util.ArrayList;
import java.util.List;

public class InteractiveMapPagerAdapter extends PagerAdapter {

    private List<InteractiveMap> maps;
    private InteractiveMapView.MarkerTouchListener listener;

    public InteractiveMapPagerAdapter(List<InteractiveMap> aMaps, InteractiveMapView.MarkerTouchListener listener) {
        super();
        maps = new ArrayList<>(aMaps);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        InteractiveMapView interactiveMapView = new InteractiveMapView(container.getContext(), maps.get(position), listener);
        // The tag carries the page index; for example, position 2 is tagged InteractiveMapView2.
        interactiveMapView.setTag("InteractiveMapView" + position);
        container.addView(interactiveMapView);
        return interactiveMapView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return maps.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so notifyDataSetChanged destroys and rebuilds all pages.
        return POSITION_NONE;
    }
}
