/*
 * Shows people as RecyclerView rows, each with a rounded photo, a name tinted with the event's
 * main color, and optional company and job lines. Two lists are kept. The full list is what
 * filtering searches. The visible list is what row positions index. The filter builds a new
 * visible list from the full list. The replace, clear and append methods update both lists
 * together and then notify the RecyclerView. Row taps go to whichever of the two listener kinds
 * the constructor received.
 */
package com.dorderix.app.adapters.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.helpers.ImageTransformations;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Person;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PersonsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context context;
    private OnItemClickListener clickListener;
    private OnItemActionListener itemActionListener;
    /**
     * Both lists are the adapter's own ArrayList copies, so adding to or clearing them never
     * touches the caller's list.
     */
    private List<Person> allPersons, visiblePersons;

    /**
     * The corner radius is the dimension in pixels, truncated by the int cast.
     */
    private int accentColor, cornerRadius;

    public PersonsRVAdapter(Context context, List<Person> persons, OnItemClickListener clickListener) {
        initialize(context, persons);

        this.clickListener = clickListener;
    }

    /**
     * Each constructor sets only one listener; the other stays null.
     */
    public PersonsRVAdapter(Context context, List<Person> persons, OnItemActionListener itemActionListener) {
        initialize(context, persons);

        this.itemActionListener = itemActionListener;
    }

    private void initialize(Context context, List<Person> persons) {
        this.context = context;

        this.allPersons = new ArrayList<>(persons);
        this.visiblePersons = new ArrayList<>(persons);

        cornerRadius = (int) context.getResources().getDimension(R.dimen.person_row_corner_radius);

        // The color is read once here, so a later change to the event color reaches rows only
        // through a new adapter.
        this.accentColor = EventManager.getInstance().getEventMainColor();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_person, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PersonViewHolder personViewHolder = (PersonViewHolder) holder;
        // While a filter is active, position 0 is the first matching person, not the first person
        // overall.
        final Person person = visiblePersons.get(position);

        // Rows with a photo URL get a centre-cropped, rounded image. Rows without one load the
        // plain placeholder, which also replaces any photo left from a recycled row.
        if (!StringUtils.isEmpty(person.getPhotoUrl())) {
            Picasso.with(context)
                    .load(person.getPhotoUrl())
                    .placeholder(R.drawable.placeholder_user_large)
                    .fit()
                    .centerCrop()
                    .transform(ImageTransformations.getRoundedTransformation(cornerRadius))
                    .into(personViewHolder.imageView);
        } else
            Picasso.with(context)
                    .load(R.drawable.placeholder_user_large)
                    .into(personViewHolder.imageView);

        personViewHolder.nameTextView.setText(person.getName());

        // Holders are recycled, so the listener is set again on every bind and captures this
        // bind's person. The position comes from getAdapterPosition at click time, so it reflects
        // later inserts.
        personViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If both listeners were somehow set, the click listener would take priority.
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getAdapterPosition(), person);
                } else if (itemActionListener != null) {
                    itemActionListener.onItemAction(holder.getAdapterPosition(), person, v);
                }
            }
        });

        personViewHolder.nameTextView.setTextColor(accentColor);

        // The whole company container is hidden, not just the text, so a recycled row cannot keep
        // showing the previous person's company.
        if (!StringUtils.isEmpty(person.getCompany())) {
            personViewHolder.companyRelativeLayout.setVisibility(View.VISIBLE);
            personViewHolder.companyTextView.setText(person.getCompany());
        } else
            personViewHolder.companyRelativeLayout.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(person.getJob())) {
            personViewHolder.jobTextView.setVisibility(View.VISIBLE);
            personViewHolder.jobTextView.setText(person.getJob());
        } else
            personViewHolder.jobTextView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return visiblePersons == null ? 0 : visiblePersons.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // noinspection unchecked
                visiblePersons = (List<Person>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<Person> filteredEvents = new ArrayList<>();

                // A null or empty query restores a fresh copy of every person.
                if (constraint == null || constraint.length() == 0) {
                    results.count = allPersons.size();
                    results.values = new ArrayList<>(allPersons);
                } else {
                    // Matches name, job or company, ignoring case and accents.
                    String searchString = SpanUtils.stripAccents(constraint.toString()).toLowerCase();

                    for (Person person : allPersons) {
                        String personName = SpanUtils.stripAccents(person.getName().toLowerCase());
                        String personJob = SpanUtils.stripAccents(person.getJob().toLowerCase());
                        String personCompany = SpanUtils.stripAccents(person.getCompany().toLowerCase());

                        // A person matches when the query is a substring of any one of the three
                        // fields.
                        if (personName.contains(searchString) ||
                                personJob.contains(searchString) ||
                                personCompany.contains(searchString))
                            filteredEvents.add(person);
                    }

                    results.count = filteredEvents.size();
                    results.values = filteredEvents;
                }

                return results;
            }
        };
    }

    /**
     * Replacing the data also drops any active filter, because both lists are reset to the new
     * people.
     */
    public void replacePersons(List<Person> persons) {
        allPersons = new ArrayList<>(persons);
        visiblePersons = new ArrayList<>(persons);
        notifyDataSetChanged();
    }

    public void clear() {
        allPersons.clear();
        visiblePersons.clear();
        notifyDataSetChanged();
    }

    public void appendPersons(List<Person> persons) {
        // New rows start at the old visible size. With 5 visible people and 3 appended, the
        // inserted range is positions 5 to 7.
        int start = visiblePersons.size();
        allPersons.addAll(persons);
        visiblePersons.addAll(persons);

        if (!allPersons.isEmpty())
            notifyItemRangeInserted(start, persons.size());
    }

    public interface OnItemActionListener {
        /**
         * Along with the position and the person, the clicked row view is passed to the listener.
         */
        void onItemAction(int position, Object data, View view);
    }

    static class PersonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_person_RoundedImageView)
        ImageView imageView;
        @BindView(R.id.row_person_name_TextViewPlus)
        TextView nameTextView;
        @BindView(R.id.row_person_job_TextViewPlus)
        TextView jobTextView;
        @BindView(R.id.row_person_company_TextViewPlus)
        TextView companyTextView;
        @BindView(R.id.row_person_company_RelativeLayout)
        ViewGroup companyRelativeLayout;

        /**
         * The root view is the whole row, used as the click target.
         */
        View rootView;

        public PersonViewHolder(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

}
