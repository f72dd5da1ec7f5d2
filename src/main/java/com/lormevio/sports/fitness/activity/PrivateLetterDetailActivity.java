/*
 * Shows a one-to-one message thread between myUserId and otherUserId and keeps it current.
 * afterCreate asks the presenter for both users and the chat data, and the results come back
 * through onMessageEvent as numeric codes. Fetched, polled or sent ChatDetail objects go to
 * saveChatDetail with tags 101 to 103, and the matching codes then fill PrivateLetterAdapter with
 * the full list, newer messages after the last id, or older ones before the first id. onStateEvent
 * sets the flags that gate polling, sending and history paging. A scroll listener and a
 * keyboard-height layout listener decide when to page back, jump to the end or show the
 * new-message marker, and a 10-second timer runs between onResume and onPause.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.PrivateLetterAdapter;
import com.lormevio.sports.fitness.data.eventData.PrivateLetterEvent;
import com.lormevio.sports.fitness.data.response.ChatDetail;
import com.lormevio.sports.fitness.data.response.ChatProductWallet;
import com.lormevio.sports.fitness.presenter.PrivateLetterPresenter2;
import com.lormevio.sports.fitness.fragments.GiftOptionFragment;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterUser;
import com.pelrorex.tryfits.common.utils.ScreenUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.AppUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.pelrorex.tryfits.common.utils.StatusBarHelper;
import com.pelrorex.tryfits.common.reactive.RxUtils;
public class PrivateLetterDetailActivity extends IBaseActivity<PrivateLetterPresenter2> implements View.OnClickListener {
  @BindView(R.id.newChatView)
  View newChatView;
  @BindView(R.id.settingView)
  ImageView settingView;
  @BindView(R.id.mRecyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.chatEdit)
  EditText chatEdit;
  @BindView(R.id.chatGiftImageView)
  ImageView chatGiftImageView;
  @BindView(R.id.chatSendImageView)
  ImageView chatSendImageView;
  @BindView(R.id.chatOptionViewGroup)
  View chatOptionViewGroup;
  @BindView(R.id.giftOptionViewGroup)
  View giftOptionViewGroup;
  @BindView(R.id.mCommonView)
  CommonView mCommonView;
  /**
   * Holds the displayed messages; its first and last message ids drive history paging and
   * incremental loads, and a null id means nothing is loaded yet.
   */
  private PrivateLetterAdapter chatAdapter;
  private String myUserId;
  private String otherUserId;
  private static final String MY_USER_ID_TAG = "MyUserIdTag";
  private static final String OTHER_USER_ID_TAG = "OtherUserIdTag";
  /**
   * Keyboard height seen on the previous layout pass, so the list jumps to the bottom only when
   * that height changes.
   */
  private int lastKeyboardHeight = 0;

  @Override
  protected void onResume() {
    super.onResume();
    // Pairs with the dispose in onPause, so the timer only ticks while the screen is in front.
    startPolling();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (pollingTimer != null && !pollingTimer.isDisposed()) {
      pollingTimer.dispose();
    }
    // A thread that has shown at least one message posts PrivateLetterEvent type 2 on leaving;
    // this activity's own handler acts only on types 0 and 1.
    if (hasChatMessages) {
      org.greenrobot.eventbus.EventBus.getDefault().post(new PrivateLetterEvent(2));
    }
  }

  @Override
  protected boolean usesEventBus() {
    return true;
  }

  /**
   * Single timer handle; startPolling disposes any earlier one first, so repeated resumes never
   * leave two timers running.
   */
  private Disposable pollingTimer;

  /**
   * Flags shared by the handlers and listeners: isPollingEnabled gates the timer, isLoadingHistory
   * and hasNoMoreHistory gate paging, isSending blocks a second send, hasChatMessages turns true
   * once any message is seen, and shouldScrollToBottom says whether new messages may move the list
   * to the end.
   */
  private boolean isPollingEnabled = false, isLoadingHistory = false, hasNoMoreHistory = false, isSending = false, hasChatMessages =
      false, shouldScrollToBottom = true;

  @Override
  protected void initView() {
    chatOptionViewGroup.setVisibility(View.VISIBLE);
    giftOptionViewGroup.setVisibility(View.GONE);
    LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(manager);
    chatAdapter = new PrivateLetterAdapter(this);
    mRecyclerView.setAdapter(chatAdapter);
    NetworkUtils.hideSoftInput(this, chatEdit);
  }

  @Override
  protected void handleIntent(Intent intent) {
    super.handleIntent(intent);
    myUserId = intent.getStringExtra(MY_USER_ID_TAG);
    otherUserId = intent.getStringExtra(OTHER_USER_ID_TAG);
    Uri uri = intent.getData();
    // A deep link with host chat overrides both extras: the own id comes from preferences under
    // USER_ID_KEY and the other id from the otherUserId query parameter.
    if (uri != null) {
      if ("chat".equals(uri.getHost())) {
        myUserId = PreferenceUtils.getInstance(this).getString("USER_ID_KEY", null);
        otherUserId = uri.getQueryParameter("otherUserId");
      }
    }
  }

  // polls the other user's messages every 10 seconds
  private void startPolling() {
    if (pollingTimer != null && !pollingTimer.isDisposed()) {
      pollingTimer.dispose();
    }
    // The first poll comes 10 seconds after start, not at once.
    pollingTimer = Flowable.interval(10000L, TimeUnit.MILLISECONDS)
        .compose(RxUtils.ioMainFlowableTransformer())
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            // Ticks keep arriving during a load or send, but nothing is requested until
            // onStateEvent turns polling back on.
            if (isPollingEnabled && !isPaused) {
              getPresenter().pollMessages(otherUserId);
            }
          }
        });
  }

  @Override
  protected void onMessageEvent(LessonEvent event) {
    // Code 0 carries the initial data: the title, the gift fragment built from products and
    // wallet, and the chat detail saved with tag 101.
    if (event.getCode() == 0) {
      ChatProductWallet wallet = (ChatProductWallet)event.getPayload();
      if (wallet != null && wallet.getChatDetail() != null && wallet.getChatDetail().getOtherUser() != null) {
        setTitleText(wallet.getChatDetail().getOtherUser().getName() + "");
      }
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.giftOptionContentView,
              GiftOptionFragment.newInstance(wallet.getProductItems(), wallet.getWallet(), otherUserId))
          .commitAllowingStateLoss();
      if (!hasChatMessages && wallet.getChatDetail() != null && !AppUtils.isListEmpty(wallet.getChatDetail().getChatMsgList())) {
        hasChatMessages = true;
      }
      // Tags 101, 102 and 103 passed to saveChatDetail in these branches match the codes handled
      // below, which decide how messages are reloaded.
      getPresenter().saveChatDetail(wallet.getChatDetail(), 101);
      mCommonView.showContent();
    } else if (event.getCode() == 1) {
      // Code 1 is a polled detail and code 3 the reply to a send; a send clears the input and
      // marks the thread as having messages even if the detail list is empty.
      ChatDetail d = (ChatDetail)event.getPayload();
      if (!hasChatMessages && d != null && !AppUtils.isListEmpty(d.getChatMsgList())) {
        hasChatMessages = true;
      }
      getPresenter().saveChatDetail(d, 102);
    } else if (event.getCode() == 3) {
      chatEdit.setText("");
      ChatDetail detail = (ChatDetail)event.getPayload();
      hasChatMessages = true;
      getPresenter().saveChatDetail(detail, 103);
    } else if (event.getCode() == 101) {
      // Code 101 follows the initial save and always loads the whole list.
      getPresenter().loadMessages(myUserId, otherUserId);
    } else if (event.getCode() == 102
        || event.getCode() == 103) {
      // After a poll or send only messages newer than the last shown id are fetched; with no id
      // yet the full list is loaded instead.
      if (chatAdapter.getLastMsgId() != null) {
        getPresenter().loadNewerMessages(chatAdapter.getLastMsgId(), myUserId, otherUserId);
      } else {
        getPresenter().loadMessages(myUserId, otherUserId);
      }
    } else if (event.getCode() == 201) {
      hasNoMoreHistory = false;
      // A full reload replaces the list, allows history paging again, and jumps to the last item
      // without animation.
      chatAdapter.setMessages((List)event.getPayload());
      if (chatAdapter.getItemCount() > 0) {
        shouldScrollToBottom = true;
        mRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
      }
    } else if (event.getCode() == 203) {
      List list = (List)event.getPayload();
      if (!AppUtils.isListEmpty(list)) {
        // Newer messages are appended; if the user has scrolled more than five items up, the list
        // stays put and the new-message marker appears instead.
        chatAdapter.appendMessages(list);
        if (shouldScrollToBottom) {
          if (chatAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
          }
        } else {
          newChatView.setVisibility(View.VISIBLE);
        }
      }
    } else if (event.getCode() == 202) {
      // An empty history page sets hasNoMoreHistory, which stops the scroll listener asking again
      // until a code 201 reload resets it.
      if (AppUtils.isListEmpty((List)event.getPayload())) {
        hasNoMoreHistory = true;
      } else {
        chatAdapter.prependMessages((List)event.getPayload());
      }
    } else if (event.getCode() == 301) {
      // Codes 301 and 302 deliver the two users requested in afterCreate, so the adapter can
      // render each side.
      chatAdapter.setSelfUser((PrivateLetterUser)event.getPayload());
    } else if (event.getCode() == 302) {
      chatAdapter.setOtherUser((PrivateLetterUser)event.getPayload());
    }
  }

  @Override
  protected void onErrorEvent(ApiResult error) {
    // Code 0 failures switch CommonView to an error state; failures of the load, send and paging
    // codes only show a toast and keep the current list.
    if (error.getCode() == 0) {
      if (error.isSuccess()) {
        mCommonView.showError(error.getErrorMessage());
      } else {
        mCommonView.showNetworkError(error.getErrorMessage());
      }
    } else if (error.getCode() == 3
        || error.getCode() == 102
        || error.getCode() == 101
        || error.getCode() == 103
        || error.getCode() == 201
        || error.getCode() == 203
        || error.getCode() == 202) {
      ToastUtil.showToast(getActivityContext(), error.getErrorMessage());
    }
  }

  @Override
  protected void onStateEvent(StatusEvent event) {
    if (event.getType() == 0) {
      // For types 0 and 3, isSticky true turns polling off and false turns it back on, so a poll
      // does not run alongside the initial load or a send.
      isPollingEnabled = !event.isSticky();
      if (event.isSticky()) {
        mCommonView.showLoading();
      }
    } else if (event.getType() == 3) {
      isPollingEnabled = !event.isSticky();
      // isSending follows the same flag, and the send button checks it.
      isSending = event.isSticky();
    } else if (event.getType() == 102
        || event.getType() == 101
        || event.getType() == 103) {
    } else if (event.getType() == 201) {
      // The three list loads clear isLoadingHistory when isSticky is false; the scroll listener
      // sets it true itself before requesting history.
      isLoadingHistory = event.isSticky();
    } else if (event.getType() == 203) {
      isLoadingHistory = event.isSticky();
    } else if (event.getType() == 202) {
      isLoadingHistory = event.isSticky();
    }
  }

  @Override
  protected void afterCreate() {
    // Both users are requested with codes 301 and 302 before the chat data; the reload listener
    // repeats only the chat data request.
    getPresenter().loadUser(301, myUserId);
    getPresenter().loadUser(302, otherUserId);
    getPresenter().loadChatData(otherUserId);
    mCommonView.setReloadListener(new CommonView.ReloadListener() {
      @Override
      public void onReload() {
        getPresenter().loadChatData(otherUserId);
      }
    });
    mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the list switches back to the text input panel; returning false lets the
        // list still scroll.
        toggleInputPanel(false);
        return false;
      }
    });

    settingView.setOnClickListener(this);
    chatGiftImageView.setOnClickListener(this);
    chatSendImageView.setOnClickListener(this);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (isFinishing()) return;
        // With no first message id there is nothing to page back from, so the listener does
        // nothing until messages exist.
        if (chatAdapter.getFirstMsgId() == null) return;
        int fv = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // History is requested once the first visible item is within the top 11 positions, and
        // isLoadingHistory is set at once so repeated scroll-state changes send no duplicate
        // request.
        if (fv <= 10 && !isLoadingHistory && !hasNoMoreHistory) {
          isLoadingHistory = true;
          getPresenter().loadHistoryMessages(chatAdapter.getFirstMsgId(), myUserId, otherUserId);
        }
        // li counts the items up to the last visible one; when it equals the item count the newest
        // message is on screen, so the marker hides.
        int li = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
        if (li == chatAdapter.getItemCount()) {
          newChatView.setVisibility(View.GONE);
        }
        // With 40 items, last visible index 34 gives li 35 and 35 + 5 >= 40 keeps auto-scroll on,
        // while index 33 gives 39 and turns it off.
        shouldScrollToBottom = li + 5 >= chatAdapter.getItemCount();
      }
    });
    newChatView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The marker is only made visible after a non-empty append, so the adapter holds at least
        // one item here.
        mRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
        newChatView.setVisibility(View.GONE);
      }
    });

    // Status bar plus navigation bar height, computed once, is subtracted so the system bars are
    // not counted as keyboard.
    final int chromeHeight = ScreenUtils.getStatusBarHeight(this) + StatusBarHelper.getNavigationBarHeight(this);
    final View activityRoot = findViewById(R.id.activityRoot);
    // the height hidden below the root layout, minus the system bars, is the soft keyboard
    activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (!isFinishing() && !isDestroyed()) {
          int rootViewHeight = activityRoot.getRootView().getHeight();
          // A 2000 px root, a 1100 px activity layout and 200 px of bars give 700 px, above 50 dp
          // (150 px at density 3), so the keyboard counts as open.
          int heightDiff = rootViewHeight - activityRoot.getHeight() - chromeHeight;
          if (heightDiff > AppUtils.dpToPx(PrivateLetterDetailActivity.this, 50.0F)) {
            // Jumps only when the keyboard height changed since the last pass, so repeated layouts
            // with the keyboard up do not keep pulling the list down.
            if (chatAdapter.getItemCount() > 0 && lastKeyboardHeight != heightDiff) {
              shouldScrollToBottom = true;
              mRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
          }
          // Stored even when small, so closing the keyboard and opening it again triggers a new
          // jump.
          lastKeyboardHeight = heightDiff;
        }
      }
    });
  }

  private void scheduleAutoMessage() {
    addDisposable(Flowable.interval(1500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
      @Override
      public void accept(Long aLong) throws Exception {
        getPresenter().sendMessage(otherUserId,
            "系统自动发送的消息 --- " + DateUtil.formatTimeOfDay(System.currentTimeMillis()));
      }
    }));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.settingView: {
        PrivateLetterSettingActivity.start(this, myUserId, otherUserId);
        break;
      }
      case R.id.chatGiftImageView: {
        toggleInputPanel(true);
        break;
      }
      case R.id.chatSendImageView: {
        // While a send is in progress the tap only shows a toast, so one input is not sent twice.
        if (!isSending) {
          sendChatMessage();
        } else {
          ToastUtil.showToast(getActivityContext(), "正在发送中……");
        }
        break;
      }
    }
  }

  /**
   * true shows the gift panel and hides the keyboard, false shows the text input panel; the two
   * panels are always swapped together.
   */
  private void toggleInputPanel(boolean toggle) {
    if (toggle) {
      NetworkUtils.hideSoftInput(this, chatEdit);
      if (chatAdapter.getItemCount() > 0) {
        // The 500 ms delay lets the keyboard close and the layout settle before jumping to the
        // last item.
        mRecyclerView.postDelayed(new Runnable() {
          @Override
          public void run() {
            shouldScrollToBottom = true;
            mRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
          }
        }, 500L);
      }
    }
    giftOptionViewGroup.setVisibility(toggle ? View.VISIBLE : View.GONE);
    chatOptionViewGroup.setVisibility(toggle ? View.GONE : View.VISIBLE);
  }

  private void sendChatMessage() {
    // Empty input is rejected with a toast; the field is cleared only when the send result arrives
    // as code 3.
    if (!NetworkUtils.isEmpty(chatEdit)) {
      getPresenter().sendMessage(otherUserId, chatEdit.getText()
          .toString());
    } else {
      ToastUtil.showToast(this, "内容不能为空");
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPrivateLetterDataEvent(PrivateLetterEvent event) {
    // Bus events: type 0 loads newer messages or, with nothing shown, the full list; type 1 always
    // reloads the full list.
    if (event.getType() == 0) {
      if (chatAdapter.getLastMsgId() != null) {
        getPresenter().loadNewerMessages(chatAdapter.getLastMsgId(), myUserId, otherUserId);
      } else {
        getPresenter().loadMessages(myUserId, otherUserId);
      }
    } else if (event.getType() == 1) {
      getPresenter().loadMessages(myUserId, otherUserId);
    }
  }

  public static void start(Context context, String userId, String oUserId) {
    // A null caller id falls back to the stored user id; with none stored the method returns
    // without starting anything.
    if (userId == null) {
      userId = PreferenceUtils.getInstance(context).getString("USER_ID_KEY", null);
      if (userId == null) return;
    }
    Intent intent = new Intent(context, PrivateLetterDetailActivity.class);
    intent.putExtra(MY_USER_ID_TAG, userId);
    intent.putExtra(OTHER_USER_ID_TAG, oUserId);
    context.startActivity(intent);
  }

  @Override
  protected String getPageName() {
    return "私信详情";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_private_letter_detail_main_layout;
  }

  @Override
  protected String getTitleText() {
    return "私信";
  }

  @Override
  protected boolean isFitsSystemWindows() {
    return false;
  }
}
