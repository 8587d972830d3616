/*
 * Lets the user compose a post of text plus a grid of chosen pictures, and keeps a draft of both
 * in shared preferences under one key. Text changes flow through the text watcher into the draft.
 * Picture changes come either from the album screen's result or from drag-and-drop in the grid.
 * Both paths rebuild mediaItems, sync SelectedImageManager, save the draft and refresh the host's
 * send button. initView must run setupRecycler before restoreDraft, and the keyboard and drag
 * callbacks share keyboardShown and trashVisible to decide when the trash area may appear.
 */
package tv.yixia.bobo.moments.pub.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.support.v7.widget.helper.ItemTouchHelper;
import appcontext.AppContext;
import statistics.StatisticsReporter;
import com.mirovex.base.BaseFragment;
import selection.SelectedImageManager;
import grid.GridItemClickListener;
import grid.ImageGridAdapter;
import grid.ItemDragHelper;
import util.DimensionUtils;

import org.qcode.qskinloader.SkinManager;

import tv.yixia.bobo.moments.pub.R;
import tv.yixia.bobo.moments.pub.data.albums.AddPhotoItem;
import tv.yixia.bobo.moments.pub.data.albums.Image;
import tv.yixia.bobo.moments.pub.data.albums.MediaItem;
import tv.yixia.bobo.moments.pub.data.draft.Draft;
import tv.yixia.bobo.moments.pub.ui.albums.AlbumsActivity;
import tv.yixia.bobo.moments.pub.ui.photo.PhotoDetailActivity;
import tv.yixia.bobo.moments.pub.widget.GridSpacingItemDecoration;
import tv.yixia.bobo.moments.pub.widget.SuperEditText;
import tv.yixia.bobo.moments.pub.widget.SuperEditTextHost;

import video.yixia.tv.lab.device.SoftKeyboardStateHelper;

/**
 * 发送信息界面的Fragment
 */

public class PublishMessageFragment extends BaseFragment {
    private static final String TAG = PublishMessageFragment.class.getSimpleName();
    
    /**
     * Request codes that route the album result and the permission result back to the matching
     * handlers below.
     */
    private static final int REQUEST_ALBUMS        = 10010;
    private static final int REQUEST_STORAGE_PERMISSION = 10086;
    
    private SuperEditText     editText;
    private RecyclerView      photoList;
    private ImageGridAdapter  adapter;
    private ItemTouchHelper itemTouchAttacher;
    private ItemDragHelper    dragHelper;
    private RelativeLayout    trashArea;
    private ImageView         trashIcon;
    private TextView          trashText;
    private View              overlayView;
    /**
     * Last visibility the drag helper asked for the trash area; while the keyboard is open it is
     * only recorded, and the keyboard-closed callback applies it.
     */
    private boolean trashVisible;
    
    /**
     * Grid contents: chosen images in order, followed by addItem when there is room for more. The
     * drag helper receives this list object at construction, and this class only clears and
     * refills it, never reassigns it.
     */
    private List<MediaItem> mediaItems;
    /**
     * Sentinel for the add button; the shown code places it at most once and only as the last
     * element, so the image count is the list size minus one whenever it is present.
     */
    private AddPhotoItem    addItem;
    private Draft           draft;
    
    private Handler     handler = new Handler();
    private PopupWindow tipsPopup;
    
    /**
     * Limits the delete tips to the first successful album return of this fragment instance.
     */
    private boolean firstSelection = true;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The soft input mode set below also uses pan, so the window shifts to keep the focused
        // field visible instead of being resized.
        super.onCreate(savedInstanceState);
        //显示输入法软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    
    /**
     * 在后台线程保存草稿，避免阻塞UI线程
     */
    private void saveDraftAsync() {
        // Each keystroke and drag triggers a save. The draft is stored here, in the order of the
        // changes, and apply writes the file off the UI thread.
        getActivity().getSharedPreferences("bobo_moments", Context.MODE_PRIVATE).edit()
                .putString("draft_data", new Gson().toJson(draft)).apply();
    }
    
    /**
     * 在当前线程保存草稿
     */
    public void saveDraft() {
        //将未完成的文本草稿存入本地存储
        String json = new Gson().toJson(draft);
        // Uses commit, so the draft is written before this returns; saveDraftAsync writes the same
        // key with apply.
        savePrefString("draft_data", json);
    }
    
    public static PublishMessageFragment newInstance() {
        return new PublishMessageFragment();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_pub;
    }
    
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        editText = (SuperEditText) view.findViewById(R.id.et_message);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        //监听editText的文字改变，存草稿
        editText.addTextChangedListener(textWatcher);
        //限制内容长度
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3000)});
        // The edit text reports reaching its limit through this listener; the fragment only
        // answers with a short toast.
        editText.setOnMaxFontNumListener(new SuperEditTextHost.OnMaxFontNumListener() {
            @Override
            public void onMaxFontNum() {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.max_font_num),
                        Toast.LENGTH_SHORT)
                     .show();
            }
        });

        SkinManager.with(editText).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                   .addViewAttrs("textColorHint", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false);

        photoList = (RecyclerView) view.findViewById(R.id.rv_selected_photo_list);
        trashArea = (RelativeLayout) view.findViewById(R.id.rv_trash_can_area);
        trashIcon = (ImageView) view.findViewById(R.id.iv_trash_can);
        trashText = (TextView) view.findViewById(R.id.tv_trash_can_msg);

        overlayView=view.findViewById(R.id.whf_view);
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                showKeyboard();
            }
        });
        
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(getActivity());
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                keyboardShown = true;
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Once the keyboard closes, the trash area takes the visibility last recorded by
                // onDragVisibilityChanged, which may have been held back while the keyboard was
                // up.
                keyboardShown = false;
                editText.clearFocus();
                trashArea.setVisibility(trashVisible ? View.VISIBLE : View.GONE);
            }
        });
        
        // A fresh draft exists before restoreDraft runs, so the text watcher has an object to
        // write into when no saved draft is found.
        draft = new Draft();
        
        //设置RecyclerView
        setupRecycler();
        
        //恢复草稿
        restoreDraft();
    }
    
    /**
     * 第一次添加一张图片，展示删除图片提示popup
     */
    private void showDeleteTips() {
        // The popup is built once and reused; later calls only reconfigure and reshow it.
        if (tipsPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.layout_drag_thumb_delete_tips, null);
            
            tipsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
        }
        
        tipsPopup.setFocusable(true);
        tipsPopup.setOutsideTouchable(true);
        tipsPopup.setAnimationStyle(android.R.style.Animation_Toast);
        tipsPopup.setBackgroundDrawable(new ColorDrawable());
        
        int[] locations = new int[2];
        photoList.getLocationOnScreen(locations);
        
        // Anchored at the grid's top-left screen point and lifted 40 dp, so the tip sits just
        // above the first row.
        tipsPopup.showAtLocation(photoList, Gravity.NO_GRAVITY, locations[0], locations[1] -
                DimensionUtils.dpToPx(getResources(), 40.0F));
        
        // Auto-dismisses after five seconds; the check skips the call if the popup is already gone
        // or closed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipsPopup != null && tipsPopup.isShowing()) {
                    tipsPopup.dismiss();
                }
            }
        }, 5000L);
    }
    
    public String getMessageText() {
        // Whitespace-only input counts as empty: "  " yields "", while " hi " is returned
        // untrimmed.
        return TextUtils.isEmpty(editText.getText().toString().trim()) ? "" : editText.getText().toString();
    }
    
    /**
     * 获取当前发布界面选择的图片（滤除 Add Photo Item）
     */
    public List<Image> getSelectedImages() {
        List<Image> selectedImages = new ArrayList<>();
        // Relies on addItem being last: with four entries ending in addItem, the first three are
        // cast to Image and returned; without it, every entry is.
        int size = mediaItems.contains(addItem) ? mediaItems.size() - 1 : mediaItems.size();
        for (int i = 0; i < size; i++) {
            selectedImages.add((Image) mediaItems.get(i));
        }
        return selectedImages;
    }
    
    /**
     * 清除草稿
     */
    public void clearDraft() {
        savePrefString("draft_data", "");
    }
    
    /**
     * Must run after setupRecycler, since it reuses mediaItems, addItem and adapter; it replaces
     * draft with the stored one before touching the text.
     */
    public void restoreDraft() {
        String json = getPrefString("draft_data");
        // clearDraft stores an empty string, which this check treats the same as no saved draft.
        if (!TextUtils.isEmpty(json)) {
            draft = new Gson().fromJson(json, Draft.class);
            if (draft != null) {
                // setText fires the text watcher, which writes into the just-restored draft and
                // saves it again; the caret then moves to the end.
                editText.setText(draft.getText());
                editText.setSelection(editText.getText().length());
                //处理选择的图片
                if (draft.getImages() != null && !draft.getImages().isEmpty()) {
                    mediaItems.clear();
                    // A full draft gets no add button: with a limit of nine, eight images give
                    // nine cells and nine images also give nine.
                    if (draft.getImages().size() < SelectedImageManager.MAX_IMAGES) {
                        mediaItems.addAll(draft.getImages());
                        mediaItems.add(addItem);
                    } else {
                        mediaItems.addAll(draft.getImages());
                    }
                    // Mirrors the restored images into the shared selection, which
                    // onActivityResult later reads back.
                    SelectedImageManager.getInstance().setSelectedImages(draft.getImages());
                    adapter.setData(mediaItems);
                }
                //处理发送按钮的状态
                updateSendButton();
            }
        }
    }
    
    /**
     * 展示所有选择的图片
     */
    private void setupRecycler() {
        adapter = new ImageGridAdapter(getActivity());
        // Three columns with 3 dp gaps between cells.
        photoList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        photoList.addItemDecoration(new GridSpacingItemDecoration(DimensionUtils.dpToPx(getResources(), 3.0F),
                3));
        photoList.setAdapter(adapter);

        //+ 号，添加图片按钮
        addItem = new AddPhotoItem();

        // Starts with only the add button, so an empty post shows a single cell.
        mediaItems = new ArrayList<>();
        mediaItems.add(addItem);
        adapter.setData(mediaItems);

        // The helper is given the adapter and this same list; onDragEnd afterwards reads
        // mediaItems to rebuild the add button, selection and draft.
        dragHelper = new ItemDragHelper(adapter, mediaItems);
        itemTouchAttacher = new ItemTouchHelper(dragHelper);
        itemTouchAttacher.attachToRecyclerView(photoList);
        photoList.addOnItemTouchListener(new GridItemClickListener(photoList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (vh instanceof ImageGridAdapter.AddViewHolder) {
                    // Both storage permissions must already be granted to skip the runtime
                    // request.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        //已获取读写手机存储的权限，那么直接打开AlbumsActivity
                        openAlbums();
                    } else {
                        //请求读写手机存储的权限
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                    }
                } else {
                    ArrayList<String> images = new ArrayList<>();
                    final int size = mediaItems.contains(addItem) ? mediaItems.size() - 1 : mediaItems.size();
                    for (int i = 0; i < size; i++) {
                        images.add(((Image) mediaItems.get(i)).getPath());
                    }
                    Map<String,String> map=new HashMap<>();
                    map.put("page", "15");
                    map.put("source", String.valueOf(66));
                    // Reports a click event before opening the detail view at the tapped grid
                    // position.
                    StatisticsReporter.onEvent(AppContext.getContext(), "shoot_page_click",map);
                    Intent intent = PhotoDetailActivity.newIntent(getActivity(), vh.getAdapterPosition(),true);
                    startActivity(intent);
                }
            }
            
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //只有非 Add Item 图片才能执行拖拽，图片删除
                if (!(vh instanceof ImageGridAdapter.AddViewHolder)) {
                    // Only image cells can be dragged; a long press on the add button does
                    // nothing.
                    itemTouchAttacher.startDrag(vh);
                }
            }
        });
        
        dragHelper.setDragStateListener(new ItemDragHelper.DragStateListener() {
            @Override
            public void onTrashHover(boolean hover) {
                // While a dragged picture is over the trash area, the area, its text and its icon
                // switch to the release-to-delete look.
                if (hover) {
                    trashArea.setBackgroundResource(R.color.photo_trash_can_area_pressed_color);
                    trashText.setText(getString(R.string.drag_release_delete));
                } else {
                    trashArea.setBackgroundResource(R.color.photo_trash_can_area_normal_color);
                    trashText.setText(getString(R.string.drag_to_delete));
                }
                trashIcon.setSelected(hover);
            }

            @Override
            public void onDragVisibilityChanged(boolean visible) {
                // With the keyboard up, the trash area is not shown; the keyboard is hidden
                // instead, and its close callback shows the area using trashVisible.
                if(!keyboardShown) {
                    trashArea.setVisibility(visible ? View.VISIBLE : View.GONE);
                } else {
                    hideKeyboard();
                }
                trashVisible=visible;
            }
            
            @Override
            public void onDragEnd() {
                //如果不到9张且 mediaItems 中不包含 Add 项在末尾添加一个
                if(mediaItems.size() < SelectedImageManager.MAX_IMAGES
                        && !mediaItems.contains(addItem)) {
                    // Re-adds the add button after a deletion leaves room, keeping it last.
                    mediaItems.add(addItem);
                    adapter.setData(mediaItems);
                }
                //处理发送按钮的状态
                updateSendButton();
                
                //处理SelectedImageManager的状态
                if (mediaItems.size() == 1) {
                    // With a maximum above one, a single entry here is the add button alone,
                    // because it was just restored whenever fewer than the maximum remain, so no
                    // pictures are left.
                    SelectedImageManager.getInstance().clear();
                    // The draft keeps its text, without the pictures.
                    draft.setImages(null);
                    saveDraftAsync();
                } else {
                    // Otherwise the selection is rebuilt from the grid's current order, and the
                    // draft stores that same list.
                    SelectedImageManager.getInstance().setSelectedImages(getSelectedImages());
                    draft.setImages(SelectedImageManager.getInstance().getSelectedImages());
                    saveDraftAsync();
                }
            }
        });
    }

    /**
     * True between the keyboard-opened and keyboard-closed callbacks; read by
     * onDragVisibilityChanged.
     */
    private boolean keyboardShown=false;

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }
    
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Stores the whole current text rather than the changed span, so each save holds the
            // complete message.
            draft.setText(editText.getText().toString());
            updateSendButton();
            saveDraftAsync();
        }
        
        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    
    /**
     * 更新发送消息按钮
     */
    public void updateSendButton() {
        //处理发送按钮的状态
        if (!TextUtils.isEmpty(getMessageText()) || !getSelectedImages().isEmpty()) {
            ((PublishMsgActivity) getActivity()).setSendEnabled(true);
        } else {
            ((PublishMsgActivity) getActivity()).setSendEnabled(false);
        }
    }
    
    /**
     * 打开输入键盘
     */
    private void showKeyboard() {
        InputMethodManager methodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        methodManager.showSoftInput(editText, 0);
    }
    
    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager methodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus.
        methodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
    
    private void openAlbums() {
        // The result comes back through onActivityResult with REQUEST_ALBUMS.
        startActivityForResult(AlbumsActivity.newIntent(getActivity()), REQUEST_ALBUMS);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Only the first result, the read permission, is checked before opening the albums.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbums();
            } else {
                Toast.makeText(getActivity(), getString(R.string.storage_permission_tips), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUMS) {
            if (resultCode == Activity.RESULT_OK) {
                //图片选择完毕
                //更新选择的图片为最新的
                List<Image> selectedImages = SelectedImageManager.getInstance().getSelectedImages();
                // The grid is rebuilt from the shared selection, replacing whatever was there, and
                // the draft takes the same list.
                mediaItems.clear();
                mediaItems.addAll(selectedImages);
                draft.setImages(selectedImages);
                saveDraftAsync();
                
                // Called before the add button is appended; getSelectedImages checks for it, so
                // the order does not change the result.
                updateSendButton();
                
                if (mediaItems.size() < SelectedImageManager.MAX_IMAGES) {
                    mediaItems.add(addItem);
                }
                adapter.setData(mediaItems);

                if (firstSelection) {
                    firstSelection = false;
                    // Counts across sessions: stored values 0 to 3 show the tip and store one
                    // more, so it appears at most four times; a stored 4 stops it.
                    int count = getPrefInt("count_of_select_pic");
                    if (count <= 3) {
                        savePrefInt("count_of_select_pic", ++count);
                        showDeleteTips();
                    }
                }
            }
            
        }
    }
    
    private void savePrefInt(String key, int value) {
        SharedPreferences sp = getActivity().getSharedPreferences("bobo_moments", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        // commit is synchronous.
        editor.commit();
    }
    
    private int getPrefInt(String key) {
        SharedPreferences sp = getActivity().getSharedPreferences("bobo_moments", Context.MODE_PRIVATE);
        // Missing keys read as 0, so the tip counter starts at zero.
        return sp.getInt(key, 0);
    }

    private void savePrefString(String key, String value) {
        SharedPreferences sp = getActivity().getSharedPreferences("bobo_moments", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    private String getPrefString(String key) {
        SharedPreferences sp = getActivity().getSharedPreferences("bobo_moments", Context.MODE_PRIVATE);
        // Missing keys read as an empty string, which restoreDraft treats as no draft.
        return sp.getString(key, "");
    }
}
