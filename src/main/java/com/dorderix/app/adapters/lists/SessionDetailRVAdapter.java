/*
 * Builds the list on a session's detail screen: a header describing the session, one row per
 * speaker, and a footer with the question button and the session's files.
 * HeaderFooterRecyclerAdapter asks for the header, item and footer holders through the create and
 * bind hooks, and getContentCount tells it how many speaker rows sit between them. hasHeader and
 * hasFooter both return true. Theme color, date style and the bookmark manager are read once in
 * the constructor and shared by every bind method, while clicks are passed out to the listeners
 * supplied by the caller.
 */
package com.dorderix.app.adapters.lists;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.adapters.base.HeaderFooterRecyclerAdapter;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.constants.FeatureFlags;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.ImageTransformations;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.managers.bookmark.BookmarkManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.enums.SessionType;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SessionDetailRVAdapter extends HeaderFooterRecyclerAdapter {

    private final ToolbarActivity activity;
    private Session session;
    /**
     * The adapter's own copy of the speakers; getContentCount and bindItemViewHolder both read it,
     * so item positions index into this list.
     */
    private List<Speaker> speakers;
    private Picasso picasso;
    /**
     * Used by the rounded transformation applied to speaker avatars.
     */
    private int avatarCornerRadius;
    /**
     * When true, the header puts full start and end dates into the time line and hides the
     * separate date text.
     */
    private boolean showCompleteDate;

    private OnItemClickListener speakerClickListener;
    private View.OnClickListener bookmarkClickListener;
    private View.OnClickListener questionClickListener;
    private FileClickListener fileClickListener;
    /**
     * The event's main color, used to tint the date box, the speaker label and icon, the filled
     * bookmark, the question button and the file icons, and passed to SpanUtils for the
     * description.
     */
    private int themeColor;
    private BookmarkManager bookmarkManager;

    /**
     * Constructor
     *
     *
     * @param activity                Activity
     * @param speakers                List of speakers
     * @param session                 Session
     * @param speakerClickListener    Listen for speaker view click.
     * @param bookmarkClickListener   Listen for bookmark button click.
     * @param questionClickListener   Listen for question button click.
     * @param fileClickListener       Listen for file click.
     */
    public SessionDetailRVAdapter(ToolbarActivity activity,
                                  List<Speaker> speakers,
                                  Session session,
                                  OnItemClickListener speakerClickListener,
                                  View.OnClickListener bookmarkClickListener,
                                  View.OnClickListener questionClickListener,
                                  FileClickListener fileClickListener) {
        this.activity = activity;
        this.picasso = Picasso.with(DordeRix.getContext());
        // Copying means later changes to the caller's list do not alter the rows; a null list
        // throws here.
        this.speakers = new ArrayList<>(speakers);
        this.session = session;
        // getDimension gives pixels as a float, and the int cast drops any fraction, e.g. 8.75
        // becomes 8.
        avatarCornerRadius = (int) DordeRix.getContext().getResources().getDimension(R.dimen.person_row_corner_radius);
        this.speakerClickListener = speakerClickListener;
        this.bookmarkClickListener = bookmarkClickListener;
        this.questionClickListener = questionClickListener;
        this.fileClickListener = fileClickListener;
        // Theme and date settings come from the current event at construction, so a later change
        // to the event is not picked up by this adapter.
        this.themeColor = EventManager.getInstance().getEventMainColor();
        this.bookmarkManager = BookmarkManager.getInstance();
        this.showCompleteDate = EventManager.getInstance().getEvent().showCompleteDateOnSchedule();
    }

    @Override
    public int getContentCount() {
        // Counts speaker rows only; the header and the footer are reported separately through
        // hasHeader and hasFooter.
        return speakers.size();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_session_detail_header,
                parent, false);
        return new SpeakersHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_speaker_session_detail, parent,
                false);
        return new SpeakersViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_session_detail_footer,
                parent, false);
        return new SpeakersFooterViewHolder(view);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SpeakersHeaderViewHolder speakersHeaderViewHolder = (SpeakersHeaderViewHolder) holder;

        // Assumes the date container's background is a GradientDrawable; any other background type
        // throws ClassCastException on this cast.
        GradientDrawable drawable = (GradientDrawable) speakersHeaderViewHolder.rlDateContainer.getBackground();
        drawable.setColor(themeColor);
        speakersHeaderViewHolder.tvSpeakerList.setTextColor(themeColor);
        speakersHeaderViewHolder.ivSpeakerList.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_speakers, themeColor));

        speakersHeaderViewHolder.textViewTime.setTextColor(Color.WHITE);

        if (session.getRoom() != null) {
            speakersHeaderViewHolder.viewRoomColor.setBackgroundColor(session.getRoom().getColor());
        }

        boolean bookmarked = bookmarkManager.isBookmarked(session, EventManager.getInstance().getEvent().getId());
        // An unbookmarked session shows bookmark_01 as it is; a bookmarked one shows bookmark_15
        // tinted with the theme color.
        int resId = R.drawable.bookmark_01;
        if (bookmarked) {
            resId = R.drawable.bookmark_15;
        }
        if (!bookmarked) {
            speakersHeaderViewHolder.ivBookmark.setImageResource(resId);
        } else {
            Drawable bookmarkDrawable = ColorHelper.getInstance().getTintedDrawable(resId, themeColor);
            speakersHeaderViewHolder.ivBookmark.setImageDrawable(bookmarkDrawable);
        }

        // The bookmark icon appears only when the bookmarks feature is on and the session's type
        // is SESSION, so other session types never show it.
        speakersHeaderViewHolder.ivBookmark.setVisibility(FeatureFlags.isBookmarksEnabled() && session.getType().equals(SessionType.SESSION) ?
          View.VISIBLE : View.GONE);

        // Image
        String sessionImage = session.getPicture();
        String backgroundImage = EventManager.getInstance().getEvent().getBackgroundImage();

        // The session's own picture wins and the event background is the fallback; with neither,
        // no image load is made.
        if (!StringUtils.isEmpty(sessionImage)) {
            picasso.load(sessionImage).fit().centerCrop().into(speakersHeaderViewHolder.imageViewBlur);
        } else if (!StringUtils.isEmpty(backgroundImage)) {
            picasso.load(backgroundImage).fit().centerCrop().into(speakersHeaderViewHolder.imageViewBlur);
        }

        // Date
        speakersHeaderViewHolder.textViewDate.setText(EventDateFormatter.getInstance().formatMonthAndDay(session.getStartTime(), true));
        // With complete dates on, the date is already part of the time line below, so the separate
        // date text is hidden.
        speakersHeaderViewHolder.textViewDate.setVisibility(!showCompleteDate ? View.VISIBLE : View.GONE);

        speakersHeaderViewHolder.textViewName.setText(session.getName());

        // The complete form joins start date and time, a dash, then end date and time, so with
        // start S and end E the text reads day(S) time(S) - day(E) time(E). Otherwise the
        // formatter's own session range is used.
        String time = showCompleteDate ? EventDateFormatter.getInstance().formatMonthAndDay(session.getStartTime(), true) + " " +
                EventDateFormatter.getInstance().formatTimeUserZone(session.getStartTime()) +
                " - " +
                EventDateFormatter.getInstance().formatMonthAndDay(session.getEndTime(), true) + " " +
                EventDateFormatter.getInstance().formatTimeUserZone(session.getEndTime())
                : EventDateFormatter.getInstance().formatSessionRange(session);

        speakersHeaderViewHolder.textViewTime.setText(time);

        // Check for description
        String description = session.getDescription();

        // An empty description hides both the description text and the separator above the
        // speakers section.
        if (!StringUtils.isEmpty(description)) {
            SpanUtils.setHtmlText(DordeRix.getContext(), speakersHeaderViewHolder.textViewDescription, description, themeColor);
        } else {
            speakersHeaderViewHolder.vSeparatorSpeakers.setVisibility(View.GONE);
            speakersHeaderViewHolder.textViewDescription.setVisibility(View.GONE);
        }

        // Room name
        if (session.getRoom() != null) {
            speakersHeaderViewHolder.textViewRoomName.setText(session.getRoom().getName());
        }

        // The click goes straight to the caller's listener; the adapter itself does not change the
        // bookmark state.
        speakersHeaderViewHolder.ivBookmark.setOnClickListener(bookmarkClickListener);

        // The speakers heading is shown only when there is at least one speaker row.
        if (speakers == null || speakers.isEmpty()) {
            speakersHeaderViewHolder.layoutSpeakersWrapper.setVisibility(View.GONE);
        } else {
            speakersHeaderViewHolder.layoutSpeakersWrapper.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SpeakersFooterViewHolder speakersFooterViewHolder = (SpeakersFooterViewHolder) holder;

        // The question area needs both a logged-in user and a session that accepts questions;
        // otherwise it is hidden.
        if (SessionPreferences.getInstance().isLoggedIn() && session.isHasQuestions()) {
            speakersFooterViewHolder.layoutQuestionWrapper.setVisibility(View.VISIBLE);
            speakersFooterViewHolder.buttonQuestion.setClickListener(questionClickListener);
            speakersFooterViewHolder.buttonQuestion.setResBackground(themeColor);
        } else {
            speakersFooterViewHolder.layoutQuestionWrapper.setVisibility(View.GONE);
        }

        // The file count picks the layout: 0 hides the filebox, 1 shows that file itself, and more
        // than 1 wraps all the files in one new TreeFile.
        int filesNumber = session.getFiles().size();
        speakersFooterViewHolder.fileboxWrapper.setVisibility(filesNumber == 0 ? View.GONE : View.VISIBLE);

        if (filesNumber > 0) {
            TreeFile file;
            if (filesNumber > 1) {
                // With, e.g., three files the user sees a single entry titled by the filebox
                // string, and a click hands over this wrapper rather than any one file.
                file = new TreeFile(session.getFiles());
            } else {
                file = session.getFiles().get(0);
            }

            if (filesNumber > 1) {
                file.setTitle(activity.getString(R.string.emb_filebox_for_session_detail));
            }

            // The icon and the label live inside the filebox wrapper and are looked up by id at
            // each bind instead of being bound fields.
            ImageView fileboxIcon = (ImageView) speakersFooterViewHolder.fileboxWrapper.findViewById(R.id.filebox_icon_ImageView);

            Drawable filestIconDrawable = ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_menu_filebox, themeColor);
            fileboxIcon.setImageDrawable(filestIconDrawable);

            TextView fileboxLbl = (TextView) speakersFooterViewHolder.fileboxWrapper.findViewById(R.id.filebox_lbl_TextViewPlus);
            fileboxLbl.setText(R.string.emb_title_filebox);
            fileboxLbl.setTextColor(themeColor);

            TextView fileboxTitle = (TextView) speakersFooterViewHolder.fileboxView.findViewById(R.id.emb_text_view);
            fileboxTitle.setText(file.getTitle());

            // Only a single leaf file with a non-empty URL counts as a file. A lone folder, a lone
            // leaf without a URL, or the multi-file wrapper all get the grey folder icon. The null
            // check runs before isEmpty so a missing URL cannot throw.
            boolean isFile = filesNumber == 1 && file.isLeaf() && file.getFileUrl() != null && !file.getFileUrl().isEmpty();
            ImageView headerLogo = (ImageView) speakersFooterViewHolder.fileboxView.findViewById(R.id.ivHeaderLogo);
            Drawable drawable = ColorHelper.getInstance().getTintedDrawable(isFile ? R.drawable.icn_file : R.drawable.icn_folder, isFile ? themeColor : DordeRix.getContext().getResources()
                    .getColor(R.color.emb_grey_strong));
            headerLogo.setImageDrawable(drawable);
            // A final copy is needed because the anonymous listener can only capture final locals,
            // and file is assigned in two branches.
            final TreeFile clickedFile = file;
            // fileboxView itself carries the id filebox_file_View, and findViewById returns the
            // view itself when its own id matches, so this sets the click on fileboxView.
            speakersFooterViewHolder.fileboxView.findViewById(R.id.filebox_file_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a null file listener the click does nothing.
                    if (fileClickListener != null) {
                        fileClickListener.onFileClick(clickedFile);
                    }
                }
            });
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SpeakersViewHolder speakersViewHolder = (SpeakersViewHolder) holder;
        // position is used directly as an index into speakers, so it must be the speaker index,
        // from 0 to getContentCount() - 1.
        final Speaker speaker = speakers.get(position);

        // With a photo URL, Picasso shows the large placeholder while loading, then fits, crops
        // and rounds the image. Without one, the placeholder is set directly so a reused row does
        // not keep another speaker's photo.
        if (!StringUtils.isEmpty(speaker.getPhotoUrl())) {
            picasso.load(speaker.getPhotoUrl())
              .placeholder(R.drawable.placeholder_user_large)
              .fit()
              .centerCrop()
              .transform(ImageTransformations.getRoundedTransformation(avatarCornerRadius))
              .into(speakersViewHolder.imageView);
        } else {
            speakersViewHolder.imageView.setImageResource(R.drawable.placeholder_user_large);
        }

        speakersViewHolder.textViewName.setText(speaker.getName());

        // Listeners
        speakersViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (speakerClickListener != null) {
                    speakerClickListener.onItemClick(position, speaker);
                }
            }
        });
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    public boolean hasFooter() {
        return true;
    }

    /* Static VH */
    static class SpeakersHeaderViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.view_profile_header_blurred_ImageView) ImageView imageViewBlur;
        @BindView(R.id.rlDateContainer) RelativeLayout rlDateContainer;
        @BindView(R.id.emb_text_view_date) TextView textViewDate;
        @BindView(R.id.emb_text_view_name) TextView textViewName;
        @BindView(R.id.emb_text_view_time) TextView textViewTime;
        @BindView(R.id.emb_text_view_room_name) TextView textViewRoomName;
        @BindView(R.id.emb_text_view_description) TextView textViewDescription;
        @BindView(R.id.emb_view_room_color) View viewRoomColor;
        @BindView(R.id.ivBookmark) ImageView ivBookmark;
        @BindView(R.id.ivSpeakerList) ImageView ivSpeakerList;
        @BindView(R.id.tvSpeakerList) TextViewPlus tvSpeakerList;
        @BindView(R.id.vSeparatorSpeakers) View vSeparatorSpeakers;
        @BindView(R.id.emb_layout_speakers_wrapper) LinearLayout layoutSpeakersWrapper;

        View rootView;

        public SpeakersHeaderViewHolder(View view) {
            super(view);
            this.rootView = view;
            // ButterKnife.bind fills the @BindView fields above from view; it must run before any
            // bind method touches them.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for one speaker row: the avatar image and the name, plus the row itself as the click
     * target.
     */
    static class SpeakersViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.ivHeaderLogo) ImageView imageView;
        @BindView(R.id.emb_text_view_name) TextView textViewName;

        View rootView;

        public SpeakersViewHolder(View view) {
            super(view);
            this.rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the footer. The three annotated fields are bound by ButterKnife.bind, and its
     * footer binding also assigns fileboxView from filebox_file_View.
     */
    static class SpeakersFooterViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.emb_layout_question_wrapper) LinearLayout layoutQuestionWrapper;
        @BindView(R.id.emb_button_question) ButtonMaskWrapper buttonQuestion;
        @BindView(R.id.emb_layout_filebox_wrapper) LinearLayout fileboxWrapper;
        View fileboxView;

        View rootView;

        public SpeakersFooterViewHolder(View view) {
            super(view);
            this.rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives either the session's single file or, when there are several, the wrapper TreeFile
     * built in bindFooterViewHolder.
     */
    public interface FileClickListener {
        void onFileClick(TreeFile file);
    }
}
