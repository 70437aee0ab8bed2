/*
 * Shows each question of a Poll as a row holding one tappable card per answer, and keeps a single
 * chosen answer per question. The constructor gives every distinct pair of answer type and answer
 * count its own view type, so a recycled row always already holds the right number and kind of
 * answer cards. getView builds those cards through bindAnswers only when it inflates a new row,
 * then rebinds the texts, selection state and click handlers on every call. Tapping a card
 * rewrites the wasChosen flags of that question's answers and refreshes the list.
 */
package com.dorderix.app.adapters.lists;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.LayerDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.PollQuestion;
import com.dorderix.app.models.api.PollQuestionAnswer;
import com.dorderix.app.models.enums.PollQuestionAnswerType;
import com.dorderix.app.views.holders.CardHolder;
import com.dorderix.app.views.holders.TagsHolder;
import com.dorderix.ecommerce.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PollQuestionAdapter extends ArrayAdapter<PollQuestion> {
    /**
     * States the answer backgrounds and text colours respond to, passed to every ColorHelper
     * builder here.
     */
    private int[] stateSet = {android.R.attr.state_activated, android.R.attr.state_selected, android.R.attr.state_pressed, 0};
    private final Context context;
    private Resources resources;

    private final List<PollQuestion> questions;
    /**
     * Maps an answer type to a map from answer count to the view type already assigned to that
     * combination.
     */
    private final HashMap<PollQuestionAnswerType, SparseArray<Integer>> viewTypeIds;
    /**
     * View type of each question, indexed by list position.
     */
    private List<Integer> itemViewTypes;

    private int viewTypeCount;

    private int mainColor;
    private int placeholderColor;
    private int greyColor;

    private ColorHelper drawableHelper;
    /**
     * Copied from the poll at construction; when true, bindAnswers disables every answer card.
     */
    private final boolean answered;

    public PollQuestionAdapter(Context context, Poll poll) {
        super(context, -1, poll.getQuestions());
        this.context = context;
        this.resources = context.getResources();
        this.drawableHelper = ColorHelper.getInstance();
        this.greyColor = context.getResources().getColor(R.color.emb_grey_stronger);

        questions = poll.getQuestions();

        viewTypeIds = new HashMap<>();
        itemViewTypes = new ArrayList<>();

        answered = poll.isAnswered();

        mainColor = EventManager.getInstance().getEventMainColor();
        placeholderColor = resources.getColor(R.color.emb_polls_placeholder);

        // View types are numbered from 1. Each new (answer type, answer count) pair takes the next
        // number. For example, questions TEXTUAL/3, TEXTUAL/3 and NUMERIC/5 get types 1, 1 and 2,
        // and the counter ends at 3.
        int viewType = 1;
        for (PollQuestion question : poll.getQuestions()) {
            PollQuestionAnswerType type = question.getAnswerType();
            SparseArray<Integer> typeIds = viewTypeIds.get(type);

            if (typeIds == null) {
                typeIds = new SparseArray<>();
            }

            int size = question.getAnswers().size();
            Integer assignType = typeIds.get(size);

            if (assignType == null) {
                typeIds.put(size, viewType);
                assignType = viewType++;
            }

            // Stored back every time so that a newly created inner map is also registered under
            // its answer type.
            viewTypeIds.put(type, typeIds);
            itemViewTypes.add(assignType);
        }

        // The counter already points past the highest type assigned, so it is used directly as the
        // type count; 3 in the example above.
        viewTypeCount = viewType;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewTypes.get(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final PollQuestion question = questions.get(position);
        final int size = question.getAnswers().size();
        // Textual and numeric answers use different card layouts and colouring, both here and in
        // bindAnswers.
        final boolean textual = question.getAnswerType().equals(PollQuestionAnswerType.TEXTUAL);

        TagsHolder holder;

        if (convertView == null) {
            holder = new TagsHolder();
            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate(R.layout.row_poll_question, parent, false);
            holder.label = (TextViewPlus) convertView.findViewById(R.id.emb_text_view);
            holder.tagsLayout = (FlexboxLayout) convertView.findViewById(R.id.emb_layout_wrapper);

            // The cards are created only for a new row. A recycled row is reused only for the same
            // view type, so its holder.tags already holds exactly size cards.
            bindAnswers(convertView, question, holder, size, textual);
        } else {
            holder = (TagsHolder) convertView.getTag();
        }

        holder.label.setText(question.getQuestion());

        // Runs on every call, new or recycled, because the question, the selection and the click
        // target all change with position.
        for (int i = 0; i < size; i++) {
            PollQuestionAnswer answer = question.getAnswers().get(i);
            CardHolder cardHolder = holder.tags.get(i);

            cardHolder.container.setSelected(answer.isWasChosen());
            final PollQuestionAnswer finalAnswer = answer;
            // Marks the tapped answer as chosen and clears every other answer of the same
            // question, then refreshes so each card's selected state is redrawn from the flags.
            cardHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (PollQuestionAnswer pollQuestionAnswer : question.getAnswers()) {
                        pollQuestionAnswer.setWasChosen(finalAnswer.equals(pollQuestionAnswer));
                    }
                    notifyDataSetChanged();

                }
            });
            cardHolder.subtitle.setText(answer.getAnswer());

            if (textual) {
                // Textual answers are labelled with their 1-based position, so the first answer
                // shows "1".
                cardHolder.title.setText(String.valueOf(i + 1));
                cardHolder.title.setTextColor(mainColor);
            }
        }

        return convertView;
    }

    /**
     * Inflates size answer cards into the row's flexbox, styles them by answer kind, records them
     * in holder.tags in answer order and sets the holder as the view tag. Its index order must
     * match the loop in getView, which looks cards up by answer index.
     */
    private void bindAnswers(View v, PollQuestion question, TagsHolder holder, int size, boolean textual) {
        holder.tags = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            RelativeLayout row = (RelativeLayout) LayoutInflater.from(context).inflate(!textual ? R.layout.row_poll_question_answer_numeric : R.layout.row_poll_question_answer_textual, null);
            CardHolder cardHolder = new CardHolder();
            cardHolder.container = row;
            cardHolder.container.setEnabled(!answered);
            cardHolder.title = (TextViewPlus) row.findViewById(R.id.emb_text_view_option);
            cardHolder.subtitle = (TextViewPlus) row.findViewById(R.id.emb_text_view);
            cardHolder.icon = (ImageView) row.findViewById(R.id.ivHeaderLogo);

            // Weight 1 lets the cards share the available width in the flexbox.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            if (!textual) {
                // Numeric answers put the tinted check layers behind the answer text, and the text
                // colour switches between grey and the main colour with the same state list.
                LayerDrawable backgroundDrawable = drawableHelper.createTintedLayerDrawable(stateSet, R.drawable.ic_checkmark_numeric_pressed, R.drawable.ic_checkmark_numeric, R.drawable.ic_checkmark_numeric_pressed_mask, R.drawable.drawable_color_transparent, mainColor, placeholderColor, -1, 0);
                cardHolder.subtitle.setTextColor(drawableHelper.createColorStateList(stateSet, greyColor, mainColor));
                drawableHelper.setBackgroundCompat(cardHolder.subtitle, backgroundDrawable);
            } else {
                // Textual answers are stacked with a top margin, the flexbox padding is removed,
                // and the check layers go into the separate icon view rather than behind the text.
                params.topMargin = (int) context.getResources().getDimension(R.dimen.emb_poll_answer_margin_top);
                holder.tagsLayout.setPadding(0, 0, 0, 0);
                cardHolder.subtitle.setTextColor(resources.getColor(R.color.emb_grey_stronger));
                LayerDrawable background = drawableHelper.createTintedLayerDrawable(stateSet, R.drawable.ic_checkmark_textual_pressed, R.drawable.ic_checkmark_textual, R.drawable.ic_checkmark_textual_pressed_mask, R.drawable.drawable_color_transparent, mainColor, placeholderColor, -1, 0);
                cardHolder.icon.setImageDrawable(background);
            }

            holder.tagsLayout.addView(row, params);
            holder.tags.add(cardHolder);
        }
        v.setTag(holder);
    }
}
