/*
 * Fills a pharmacy detail screen as a RecyclerView of four fixed rows: a store header, medicine
 * categories, a doctor and pharmacist list, and recommended goods. The header and collection calls
 * cast the context to BaseMvpActivity. Each bind starts its own network request keyed by the store
 * id, and the response fills the holder that was passed in, so binding a row again fetches its
 * data again. Every subscriber goes into one RxManager, which clearManager clears. The phone
 * number, the collection toggle, the QR-code screen and the member-card screen all depend on the
 * header's store detail response.
 */
package com.welrara.medicationuser.home.store;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.result.MedicationTypeBean;
import com.common.retrofit.entity.result.RecommendBean;
import com.common.retrofit.entity.result.StoreBean;
import com.common.retrofit.entity.result.TeacherBean;
import com.common.retrofit.methods.CollectionMethods;
import com.common.retrofit.methods.ShopMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxManager;
import com.common.utils.DeviceUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.LogUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
import com.common.utils.ViewUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.StarBarView;
import com.common.widget.grideview.WrapGridView;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.linearlayout.flowlayout.FlowLayout;
import com.common.widget.linearlayout.flowlayout.TagAdapter;
import com.common.widget.linearlayout.flowlayout.TagFlowLayout;
import com.common.widget.toast.ToastManager;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.LocationMapActivity;
import com.welrara.medicationuser.home.medical.MedicationActivity;

import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 药房详情适配器
 */
public class StoreDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View-type keys that getItemViewType hands out by position and onCreateViewHolder switches on
	 * to choose a layout and holder.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_CATEGORY = 2;
	private static final int TYPE_TEACH = 3;
	private static final int TYPE_RECONMEND = 4;

	private final LayoutInflater inflater;
	private final Context context;
	/**
	 * Collects every subscriber created by the request methods so that clearManager can clear them
	 * all at once.
	 */
	private RxManager rxManager;
	/**
	 * Set only when a store detail response reaches setHeaderData; getPhone returns null before
	 * that.
	 */
	private String phone;
	/**
	 * Store id sent with every shop and collection request and passed as an extra to the
	 * activities opened from this screen.
	 */
	private int id;


	/**
	 * The context must be a BaseMvpActivity, because getStoreDetail and the collection methods
	 * cast it to that type; any other Activity throws ClassCastException when the header binds.
	 */
	public StoreDetailAdapter(Context context, int id) {
		this.context = context;
		this.rxManager = new RxManager();
		this.id = id;
		this.inflater = LayoutInflater.from(context);
	}


	/**
	 * 清除请求订阅
	 */
	public void clearManager() {
		if (rxManager != null) {
			// Call this when the host screen goes away, so that responses still in flight are
			// dropped along with their subscribers.
			rxManager.clear();
		}
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		// Rows are chosen purely by position: 0 header, 1 categories, 2 doctors, 3
		// recommendations. The default branch also maps any later position to recommendations,
		// although getItemCount never exceeds 4.
		switch (position) {
			case 0:
				type = TYPE_HEADER;
				break;
			case 1:
				type = TYPE_CATEGORY;
				break;
			case 2:
				type = TYPE_TEACH;
				break;
			case 3:
				type = TYPE_RECONMEND;
				break;
			default:
				type = TYPE_RECONMEND;
				break;
		}
		return type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stays null only for a viewType outside the four constants, and getItemViewType never
		// returns such a value.
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case TYPE_HEADER:
				View view = inflater.inflate(R.layout.include_store_detail, parent, false);
				holder = new HeaderViewHolder(view);
				break;
			case TYPE_CATEGORY:
				View categoryView = inflater.inflate(R.layout.include_store_catrgory, parent, false);
				holder = new MedicalHolder(categoryView);
				break;
			case TYPE_TEACH:
				View teachView = inflater.inflate(R.layout.include_store_items, parent, false);
				holder = new TeachHolder(teachView);
				break;
			case TYPE_RECONMEND:
				View recommendView = inflater.inflate(R.layout.include_store_recommend, parent, false);
				holder = new RecommendHolder(recommendView);
				break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Dispatches on the holder's class. Each setter triggers a request, so a row that scrolls
		// back into view is fetched again.
		if (holder instanceof HeaderViewHolder) {
			setHeaderItemValues((HeaderViewHolder) holder);
		} else if (holder instanceof MedicalHolder) {
			setMedicalItemValues((MedicalHolder) holder);
		} else if (holder instanceof TeachHolder) {
			setTeachItemValues((TeachHolder) holder);
		} else if (holder instanceof RecommendHolder) {
			setRecommendItemValues((RecommendHolder) holder);
		}
	}

	private void setHeaderItemValues(HeaderViewHolder holder) {
		// The header is filled asynchronously once getStoreDetail's response arrives.
		getStoreDetail(holder);
	}

	/**
	 * Runs on every store detail response and replaces all header listeners. Each listener
	 * captures this storeBean, so the collection toggle acts on the state of the most recent
	 * fetch.
	 */
	private void setHeaderData(HeaderViewHolder holder, StoreBean storeBean) {
		//电话
		phone = storeBean.getPhone();
		//图片
		ImageLoaderUtils.displayRound(holder.ivPicture, storeBean.getPic());
		//标题
		holder.tvTitle.setText(storeBean.getName());
		//评分
		holder.sbStarbar.setStarRating(storeBean.getScore());
		//距离
		holder.tvBalance.setText(storeBean.getDistance());
		//药品总数
		holder.tvTotal.setText("" + storeBean.getMedicineNum());
		//赠品总数
		holder.tvGift.setText("" + storeBean.getAllowance());
		//地址
		holder.tvPlace.setText(storeBean.getAddress());
		// Opens the map with the store's address (null becomes a string via nullToStr) and its
		// coordinates.
		holder.tvPlace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, LocationMapActivity.class);
				intent.putExtra("address", StringUtils.nullToStr(storeBean.getAddress()));
				intent.putExtra("longitude", storeBean.getLng());
				intent.putExtra("latitude", storeBean.getLat());
				context.startActivity(intent);
			}
		});
		//查看全部
		holder.llTotal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, MedicationActivity.class);
				// Passes the adapter's id, not an id read from storeBean.
				intent.putExtra("ID", id);
				context.startActivity(intent);
			}
		});
		//是否收藏
		if (storeBean.isCollection()) {
			// Sets the initial icon and label from the server's collection flag. The insert and
			// delete callbacks change them again after a toggle.
			holder.ivCollection.setImageResource(R.mipmap.icon_comment_selected);
			holder.tvComment.setText("取消收藏");
		} else {
			holder.ivCollection.setImageResource(R.mipmap.icon_comment_normal);
			holder.tvComment.setText("收藏");
		}
		//隐藏服务
		holder.llService.setVisibility(View.GONE);
		//设置服务标签
		List<String> listStr = StringUtils.getListFromStr(storeBean.getServiceContent(), ",");
		// The service row is hidden before this check, so a rebind whose response has no services
		// clears the previous tags. For example, "a,b" is split on commas into two tag views.
		if (EmptyUtils.isNotEmpty(listStr)) {
			holder.llService.setVisibility(View.VISIBLE);
			holder.flowLayout.setAdapter(new TagAdapter<String>(listStr) {
				@Override
				public View getView(FlowLayout parent, int position, String string) {
					return ViewUtils.creatTextView(context, StringUtils.nullToStr(string));
				}
			});
		}
		//收藏
		holder.llCollection.setOnClickListener(new OnOnceClickListener() {
			@Override
			public void onOnceClick(View v) {
				// Because storeBean is captured, the choice stays stale until a successful toggle
				// calls getStoreDetail and this listener is rebuilt with the fresh bean.
				if (storeBean.isCollection()) {
					deleteCollection(holder);
				} else {
					insertCollection(holder);
				}
			}
		});
		//二维码
		holder.llQrcode.setOnClickListener(new OnOnceClickListener() {
			@Override
			public void onOnceClick(View v) {
				requestCodePermission();
			}
		});
		//会员卡
		holder.llStoreCard.setOnClickListener(new OnOnceClickListener() {
			@Override
			public void onOnceClick(View v) {
				Intent intent = new Intent(context, StoreCardActivity.class);
				// The whole StoreBean is sent under the key "ID", so it must be Serializable or
				// Parcelable for this putExtra overload.
				intent.putExtra("ID", storeBean);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Null until the header's detail response has been bound.
	 */
	public String getPhone() {
		return phone;
	}

	private void setMedicalItemValues(MedicalHolder holder) {
		getMedicineCategory(holder);
	}

	private void setTeachItemValues(TeachHolder holder) {
		// The title is set at once. The list below it fills only after getDruggistList returns.
		holder.tvTitle.setText("医生和药师");
		getDruggistList(holder);
	}

	private void setRecommendItemValues(RecommendHolder holder) {
		getShoperPush(holder);
	}

	@Override
	public int getItemCount() {
		// Always four rows, one per section, whether or not their requests return data.
		return 4;
	}

	private void requestCodePermission() {
		// Asks for the camera permission. onFinish and onGuarantee both open the QR-code screen
		// for this store, but only when DeviceUtils reports the camera usable; otherwise they show
		// a toast. onClose does nothing and onDeny only logs.
		HiPermission.create(context)
				.checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
					@Override
					public void onClose() {

					}

					@Override
					public void onFinish() {
						if (DeviceUtils.isCameraCanUse()) {
							Intent intent = new Intent(context, QRCodeActivity.class);
							intent.putExtra("SHOPID", id);
							context.startActivity(intent);
						} else {
							ToastManager.showShortToast("请开启照相机权限");
						}
					}

					@Override
					public void onDeny(String permisson, int position) {
						LogUtils.i("ondeny");
					}

					@Override
					public void onGuarantee(String permisson, int position) {
						if (DeviceUtils.isCameraCanUse()) {
							Intent intent = new Intent(context, QRCodeActivity.class);
							intent.putExtra("SHOPID", id);
							context.startActivity(intent);
						} else {
							ToastManager.showShortToast("请开启照相机权限");
						}
					}
				});
	}


	/**
	 * 获取药房详情
	 *
	 * @param holder
	 */
	private void getStoreDetail(final HeaderViewHolder holder) {
		((BaseMvpActivity) context).showProgressingDialog();
		// The progress dialog shown just above is dismissed on both paths. A success also switches
		// the host to its content state, while a failure switches the whole screen to its error
		// state, not just the header.
		CommonSubscriber<StoreBean> subscriber = new CommonSubscriber<>(new SubscriberListener() {
			@Override
			public void onNext(Object o) {
				((BaseMvpActivity) context).statusContent();
				((BaseMvpActivity) context).dismissProgressDialog();
				StoreBean storeBean = (StoreBean) o;
				setHeaderData(holder, storeBean);
			}

			@Override
			public void onError(String e, int code) {
				((BaseMvpActivity) context).dismissProgressDialog();
				((BaseMvpActivity) context).statusError();
			}
		});
		// The request is started before the subscriber is added to rxManager.
		ShopMethods.getInstance().getShopDetailById(subscriber, id);
		rxManager.add(subscriber);
	}

	/**
	 * 获取药品种类
	 *
	 * @param holder
	 */
	private void getMedicineCategory(final MedicalHolder holder) {
		// An empty list or an error leaves the grid untouched, so on a rebind the previous adapter
		// stays in place.
		CommonSubscriber<List<MedicationTypeBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
			@Override
			public void onNext(Object o) {
				List<MedicationTypeBean> list = (List<MedicationTypeBean>) o;
				if (EmptyUtils.isNotEmpty(list)) {
					holder.gridView.setAdapter(new MedicalCategoryAdapter(context, list));
				}
			}

			@Override
			public void onError(String e, int code) {

			}
		});
		// Categories are requested per store id.
		ShopMethods.getInstance().getMedicineCategory(subscriber, id);
		rxManager.add(subscriber);
	}

	/**
	 * 获取医生药师列表
	 *
	 * @param holder
	 */
	private void getDruggistList(final TeachHolder holder) {
		CommonSubscriber<List<TeacherBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
			@Override
			public void onNext(Object o) {
				List<TeacherBean> list = (List<TeacherBean>) o;
				if (EmptyUtils.isNotEmpty(list)) {
					StoreTeacherListAdapter adapter = new StoreTeacherListAdapter(context, list);
					// Layout manager is set on every non-empty response; the 0.5dp divider
					// decoration is added only once, so a rebind of this section does not stack it.
					IRecyclerViewHelper
							.init()
							.setRecycleLineLayout(context, RecyclerView.VERTICAL, holder.recyclerView);
					// Background and layout manager are applied again on every non-empty response.
					// Only the decoration is guarded.
					holder.recyclerView.setBackgroundResource(R.color.view_background_color);
					if (holder.recyclerView.getItemDecorationCount() == 0) {
						holder.recyclerView.addItemDecoration(
								new MarginDecoration(RecyclerView.VERTICAL, (int) SizeUtils.dp2px(context, 0.5f)));
					}
					holder.recyclerView.setAdapter(adapter);
				}
			}

			@Override
			public void onError(String e, int code) {

			}
		});
		// The extra argument 1 is passed as given to getDruggistList.
		ShopMethods.getInstance().getDruggistList(subscriber, id, 1);
		rxManager.add(subscriber);
	}

	/**
	 * 获取推荐商品
	 *
	 * @param holder
	 */
	private void getShoperPush(final RecommendHolder holder) {
		CommonSubscriber<List<RecommendBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
			@Override
			public void onNext(Object o) {
				List<RecommendBean> list = (List<RecommendBean>) o;
				if (EmptyUtils.isNotEmpty(list)) {
					// RecommendAdapter also receives the store id alongside the list. An empty
					// list or an error leaves the grid as it was.
					holder.gridView.setAdapter(new RecommendAdapter(context, list, id));
				}
			}

			@Override
			public void onError(String e, int code) {
			}
		});

		ShopMethods.getInstance().getShoperPush(subscriber, id);
		rxManager.add(subscriber);
	}


	/**
	 * 收藏
	 *
	 * @param holder
	 */
	private void insertCollection(final HeaderViewHolder holder) {
		((BaseMvpActivity) context).showProgressingDialog();
		// Disabling the collection row means a tap while the insert is running fires no click.
		// Both callbacks enable it again, so a failure does not lock the button.
		holder.llCollection.setEnabled(false);
		CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
			@Override
			public void onNext(Object o) {
				((BaseMvpActivity) context).dismissProgressDialog();
				holder.llCollection.setEnabled(true);
				//刷新药房详情
				getStoreDetail(holder);
				((BaseMvpActivity) context).showToastMsg("收藏成功");
				// The icon and label switch immediately on success. The detail refetch started
				// above later rebuilds the listener with a bean whose isCollection is true, so the
				// next tap deletes.
				holder.ivCollection.setImageResource(R.mipmap.icon_comment_selected);
				holder.tvComment.setText("取消收藏");
			}

			@Override
			public void onError(String e, int code) {
				((BaseMvpActivity) context).dismissProgressDialog();
				((BaseMvpActivity) context).showToastMsg(e);
				holder.llCollection.setEnabled(true);
			}
		});
		// Nothing is retried here; a failure only shows the server message as a toast.
		CollectionMethods.getInstance().insertCollection(subscriber, id);
		rxManager.add(subscriber);
	}

	/**
	 * 取消收藏
	 *
	 * @param holder
	 */
	private void deleteCollection(final HeaderViewHolder holder) {
		((BaseMvpActivity) context).showProgressingDialog();
		// Mirrors insertCollection: the row is disabled until either callback runs, and success
		// triggers a refetch of the store detail.
		holder.llCollection.setEnabled(false);
		CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
			@Override
			public void onNext(Object o) {
				((BaseMvpActivity) context).dismissProgressDialog();
				holder.llCollection.setEnabled(true);
				//刷新药房详情
				getStoreDetail(holder);
				((BaseMvpActivity) context).showToastMsg("取消收藏成功");
				// Resets to the uncollected look. After the refetch the next tap inserts again.
				holder.ivCollection.setImageResource(R.mipmap.icon_comment_normal);
				holder.tvComment.setText("收藏");
			}

			@Override
			public void onError(String e, int code) {
				((BaseMvpActivity) context).dismissProgressDialog();
				((BaseMvpActivity) context).showToastMsg(e);
				holder.llCollection.setEnabled(true);
			}
		});
		CollectionMethods.getInstance().deleteCollection(subscriber, id);
		rxManager.add(subscriber);
	}

	/**
	 * Holds the views of include_store_detail. flowLayout is looked up through itemView, which is
	 * the same view passed to super.
	 */
	public class HeaderViewHolder extends RecyclerView.ViewHolder {
		private ImageView ivPicture;//图片
		private ImageView ivCollection;//是否收藏的图片
		private TextView tvTitle;//标题
		private TextView tvDetail;//详情
		private StarBarView sbStarbar;//星星
		private TextView tvComment;//收藏文字
		private TextView tvQrcode;//二维码
		private LinearLayout llQrcode;
		private TextView tvBalance;//距离
		private TextView tvTotal;//总数
		private TextView tvGift;//赠品数
		private TextView tvPlace;//详细地址
		private LinearLayout llStoreCard;//会员卡
		private LinearLayout llService;//服务
		private LinearLayout llCollection;//收藏
		private LinearLayout llTotal;//查看全部
		private TagFlowLayout flowLayout;//标签

		public HeaderViewHolder(View view) {
			super(view);
			ivPicture = (ImageView) view.findViewById(R.id.iv_picture);
			ivCollection = (ImageView) view.findViewById(R.id.iv_collection);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvDetail = (TextView) view.findViewById(R.id.tv_detail);
			sbStarbar = (StarBarView) view.findViewById(R.id.sbv_starbar);
			tvComment = (TextView) view.findViewById(R.id.tv_comment);
			tvQrcode = (TextView) view.findViewById(R.id.tv_qrcode);
			llQrcode = (LinearLayout) view.findViewById(R.id.ll_qrcode);
			tvBalance = (TextView) view.findViewById(R.id.tv_balance);
			tvTotal = (TextView) view.findViewById(R.id.tv_total);
			tvGift = (TextView) view.findViewById(R.id.tv_gift);
			tvPlace = (TextView) view.findViewById(R.id.tv_place);
			llStoreCard = (LinearLayout) view.findViewById(R.id.ll_store_card);
			llService = (LinearLayout) view.findViewById(R.id.ll_service);
			llCollection = (LinearLayout) view.findViewById(R.id.ll_collection);
			llTotal = (LinearLayout) view.findViewById(R.id.ll_total);
			flowLayout = (TagFlowLayout) itemView.findViewById(R.id.tf_item);
		}
	}

	/**
	 * Holds the category grid that getMedicineCategory fills once its response arrives.
	 */
	public class MedicalHolder extends RecyclerView.ViewHolder {
		private WrapGridView gridView;
		private View parent;

		public MedicalHolder(View itemView) {
			super(itemView);
			gridView = (WrapGridView) itemView.findViewById(R.id.gv_category);
			parent = itemView.findViewById(R.id.ll_category);
		}
	}

	/**
	 * Holds a titled RecyclerView that getDruggistList configures and fills.
	 */
	public class TeachHolder extends RecyclerView.ViewHolder {
		private RecyclerView recyclerView;
		private TextView tvTitle;

		public TeachHolder(View itemView) {
			super(itemView);
			recyclerView = (RecyclerView) itemView.findViewById(R.id.normal_recycler);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
		}
	}

	/**
	 * Holds the recommendation grid that getShoperPush fills.
	 */
	public class RecommendHolder extends RecyclerView.ViewHolder {
		private WrapGridView gridView;

		public RecommendHolder(View itemView) {
			super(itemView);
			gridView = (WrapGridView) itemView.findViewById(R.id.gv_recommend);
		}
	}

}
