/*
 * Shows a list of LanguageEntity rows as radio buttons and marks the one whose language text
 * equals the string given to the constructor. submitList passes the list to ListAdapter for
 * diffing, then walks the same entity objects and sets each checked flag, which onBindViewHolder
 * copies onto the radio button. Taps on either the radio button or the whole row go through the
 * view holder to one OnItemClickListener, with the entity at that adapter position.
 */
package com.drasazo.music_downloader.Adapters.DialogAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.music_downloader.DatabaseUtils.LanguageEntity;
import com.drasazo.music_downloader.R;

import java.util.List;

public class LanguageAdpt extends ListAdapter<LanguageEntity, LanguageAdpt.CategoryViewHolder> {
    private static final String TAG = "LanguageAdpt";
    private OnItemClickListener onItemClickListener;
    /**
     * Scratch reference reused inside submitList's loop; after a full pass it points at the last
     * entity of the list.
     */
    private LanguageEntity languageEntity;
    /**
     * Index of the entity whose language matched lang in the latest submitList; it keeps its
     * earlier value when nothing matched.
     */
    private int posCategoryChecked;
    /**
     * Language text to preselect; when it is null, submitList leaves every checked flag as it was.
     */
    private String lang;

    @Override
    public void submitList(@Nullable List<LanguageEntity> list) {
        super.submitList(list);
        // A null list still reaches super but skips the marking. Example: lang "English" and list
        // [Spanish, English, French] gives checked false, true, false and posCategoryChecked 1.
        // Matching is exact and case-sensitive, and if two entries match, both are checked and the
        // index ends on the later one.
        if (lang != null && list != null) {

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLanguage().equals(lang)) {
                    posCategoryChecked = i;
                    languageEntity = list.get(i);
                    languageEntity.setChecked(true);
                } else {
                    languageEntity = list.get(i);
                    languageEntity.setChecked(false);
                }
            }
        }
    }

    public LanguageAdpt(String lang) {
        super(DIFF_CALLBACK);
        this.lang = lang;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.lang_adp_layout, viewGroup, false);

        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder categoryViewHolder, int i) {
        LanguageEntity currentCategory = getItem(i);

        categoryViewHolder.radioButton.setText(currentCategory.getLanguage());
        categoryViewHolder.radioButton.setChecked(currentCategory.isChecked());


    }

    public LanguageEntity getLangAt(int position) {
        return getItem(position);
    }

    public interface OnItemClickListener {
        void onItemClick(LanguageEntity category_ob);
    }

    /**
     * Rows are the same item when their ids match, and their contents count as equal when the
     * language text matches. The checked flag takes no part in the comparison, so a change to it
     * alone does not make DiffUtil rebind a row.
     */
    private static final DiffUtil.ItemCallback<LanguageEntity> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<LanguageEntity>() {
                @Override
                public boolean areItemsTheSame(LanguageEntity oldItem, LanguageEntity newItem) {
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(LanguageEntity oldItem, LanguageEntity newItem) {
                    return oldItem.getLanguage().equals(newItem.getLanguage());
                }

            };

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;

        public CategoryViewHolder(View itemView) {
            super(itemView);


            radioButton = itemView.findViewById(R.id.radioCategory);

            // The radio button and the row view both send the same callback, so a tap on either
            // reports the entity. The NO_POSITION check drops taps on a holder that is being
            // removed or is not yet laid out.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(getItem(position));
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(getItem(position));
                    }
                }
            });
        }
    }
}
