/*
 * Pages through a list of ItemObj entries as slides. Each slide shows its title over a sharp
 * image, which sits on top of a blurred copy of the same image. The pager calls instantiateItem to
 * build and attach a page and destroyItem to detach it, and each page view serves as its own key
 * object. A tap on either image reports the page position through OnItemClickListener.
 */
package com.drasazo.music_downloader.Adapters.ViewPagerAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.drasazo.music_downloader.Models.ItemObj;
import com.drasazo.music_downloader.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.BlurTransformation;

public class SlideAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<ItemObj> arrayList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){

        this.onItemClickListener = onItemClickListener;

    }

    /**
     * The list is kept by reference, so later changes to it affect getCount and any pages built
     * afterwards.
     */
    public SlideAdapter(Context context, ArrayList<ItemObj> itemObjs) {

        this.arrayList = itemObjs;
        this.context = context;

    }

    public static interface OnItemClickListener{

        void onImageClick(int position);

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so an identity check is the
        // match.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_pager_item, container, false);

        // The pager does not attach pages for the adapter, so the view must be added here before
        // it is returned.
        container.addView(view);

        AppCompatImageView backgroundImage = view.findViewById(R.id.backgrounImage);
        AppCompatImageView foregroundImage = view.findViewById(R.id.foregroundImage);
        AppCompatTextView textView = view.findViewById(R.id.item_title);

        // Both loads skip Picasso's memory cache for reading and for writing, and fit() waits
        // until the image view is measured before sizing the picture.
        Picasso.get()
                .load(arrayList.get(position).getImageURL())
                .transform(new BlurTransformation(context, 30, 1))
                .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                .fit().centerCrop().into(backgroundImage);

        Picasso.get()
                .load(arrayList.get(position).getImageURL())
                .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                .fit().centerCrop().into(foregroundImage);

        textView.setText(arrayList.get(position).getTitle());

        // position is the final parameter captured when the page was created, so a tap reports the
        // index the page was built for.
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null){

                    onItemClickListener.onImageClick(position);

                }

            }
        });
        foregroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null){

                    onItemClickListener.onImageClick(position);

                }

            }
        });

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view returned by instantiateItem for this page.
        container.removeView((View) object);
    }

}
