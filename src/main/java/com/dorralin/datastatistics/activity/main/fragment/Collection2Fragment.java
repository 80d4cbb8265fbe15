/*
 * Shows the rows of the collect table in a pull-to-refresh list and lets the user select rows and
 * delete them. onCreate prepares the database manager and a confirm dialog whose confirm callback
 * runs delete(). onCreateView binds the views and calls getData(), which reloads every row, resets
 * the screen to browse mode and builds a new adapter and item-click listener. The header button
 * switches isSelectable, which shows the bottom bar and passes the flag to both the adapter and
 * the click listener. The select-all row and the adapter's SelectAllListener keep mCheckBox in
 * step with the rows, and a confirmed delete removes the selected ids and reloads.
 */
package com.dorralin.datastatistics.activity.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyBaseFragment;
import com.dorralin.datastatistics.adapter.ListViewAdapter_collection;
import com.dorralin.datastatistics.db.DBManager;
import com.dorralin.datastatistics.dialog.CustomDialog;
import com.dorralin.datastatistics.item_click_listener.ListViewItemClick_collect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *	Collection2Fragment.java - Collection2页     
 */
public class Collection2Fragment extends MyBaseFragment implements View.OnClickListener
{
	// 获得自定义对话框
	private CustomDialog customDialog;
	// 获得DBManager对象
	private DBManager dbManager;
	// 获得自定义适配器对象
	private ListViewAdapter_collection adapter;
	// 获得ListView
	public PullToRefreshListView listView;
	// ListView点击监听器
	private ListViewItemClick_collect itemClick;
	// 获得xml文件中的控件
	private CheckBox mCheckBox;
	private TextView tv_ok;
	private TextView tv_message_null;
	private TextView tv_delete;
	private LinearLayout line_all;
	private LinearLayout line_bootom;
	// 获得图层
	private View mainView;
	// 是否处于可选择（删除）状态
	private boolean isSelectable;
	// 返回数据的集合
	private List< HashMap< String, Object > > list;



	/**
	 * initData runs here, before any view exists, so the dialog and its confirm callback are in
	 * place before tv_delete can be clicked.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		initData();
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mainView = inflater.inflate( R.layout.fragement_collection2, null );
		initHeadView();
		initView();
		// getData must come after initHeadView and initView because it uses tv_ok, line_bootom,
		// mCheckBox and listView.
		getData();
		return mainView;
	}

	private void initHeadView()
	{
		View headView = mainView.findViewById( R.id.head );
		ImageView img_back = ( ImageView )headView.findViewById( R.id.img_back );
		img_back.setVisibility( View.INVISIBLE );
		TextView tv_title = ( TextView )headView.findViewById( R.id.tv_title );
		tv_title.setText( getResources().getString( R.string.collect ) );
		tv_ok = ( TextView )headView.findViewById( R.id.tv_ok );
		tv_ok.setVisibility( View.VISIBLE );
		tv_ok.setText( getResources().getString( R.string.delete ) );
		tv_ok.setOnClickListener( this );
	}

	private void initView()
	{
		listView = ( PullToRefreshListView )mainView.findViewById( R.id.collection_listview );
		tv_message_null = ( TextView )mainView.findViewById( R.id.tv_message_null );
		tv_delete = ( TextView )mainView.findViewById( R.id.tv_delete );
		line_all = ( LinearLayout )mainView.findViewById( R.id.line_all );
		mCheckBox = ( CheckBox )mainView.findViewById( R.id.mCheckBox );
		line_bootom = ( LinearLayout )mainView.findViewById( R.id.line_bootom );
		tv_delete.setOnClickListener( this );
		line_all.setOnClickListener( this );
	}

	private void initData()
	{
		dbManager = DBManager.getInstance();
		customDialog = new CustomDialog();
		customDialog.setConfirmDialogConfirmedIF( new CustomDialog.ConfirmDialogConfirmedIF()
		{

			@Override
			public void confirmed()
			{
				delete();
			}
		} );
	}

	/**
	 * The query runs synchronously on each call, including every pull-to-refresh and every delete,
	 * and the whole result replaces list.
	 */
	private void getData()
	{
		// 先清空之前的数据
		if( list != null )
			list.clear();

		String sql = "select * from collect";
		list = dbManager.queryBySql( sql, null );
		// Every reload returns to browse mode: bottom bar hidden, check box cleared, flag off and
		// header text back to the delete label.
		line_bootom.setVisibility( View.INVISIBLE );
		mCheckBox.setChecked( false );
		isSelectable = false;
		tv_ok.setText( getResources().getString( R.string.delete ) );
		// 刷新完成调用的方法
		listView.postDelayed( new Runnable()
		{
			public void run()
			{
				// The query above has already finished, so this 1000 ms delay only keeps the
				// refresh indicator visible for a second, and it is posted on the first load too.
				listView.onRefreshComplete();
			}
		}, 1000 );

		// The refresh listener is attached whether or not rows exist, so a pull after an empty first
		// load still reloads.
		listView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener< ListView >()
		{

			@Override
			public void onRefresh( PullToRefreshBase< ListView > refreshView )
			{
				// Each getData call registers a new listener, replacing the previous one, so one
				// pull triggers exactly one reload.
				getData();
			}
		} );
		// A null result and an empty result are handled the same way, by detaching the adapter and
		// the item-click listener.
		if( list != null && list.size() != 0 )
		{
			// 把返回的数据集合传入适配器即可
			adapter = new ListViewAdapter_collection( context, list );
			listView.setAdapter( adapter );
			// 设置全选接口
			adapter.setIsSelectAllListener( new ListViewAdapter_collection.SelectAllListener()
			{

				@Override
				public void isSelectAll( boolean b )
				{
					// The adapter reports whether every row is selected, so the check box follows
					// individual row taps as well as the select-all row.
					mCheckBox.setChecked( b );
				}
			} );
			// The listener is rebuilt around the new adapter so that item clicks act on the rows
			// just loaded.
			itemClick = new ListViewItemClick_collect( context, adapter );
			listView.setOnItemClickListener( itemClick );
		}
		else
		{
			listView.setAdapter( null );
			listView.setOnItemClickListener( null );
		}
	}

	/**
	 * Sends the ids of all selected rows to the database in a single call, then reloads; it does
	 * nothing when there is no adapter or nothing is selected. For example, selected rows with ids
	 * 3 and 7 become the list ["3", "7"].
	 */
	public void delete()
	{
		if( adapter != null )
		{
			List< HashMap< String, Object > > list = adapter.getSelectedData();
			if( list == null || list.size() == 0 )
			{
				return;
			}
			// 新建一个集合，将数据放入此集合，再利用工具对象删除即可
			List< String > deleteList = new ArrayList< String >();
			for( int i = 0; i < list.size(); i++ )
			{
				deleteList.add( typeChange.object2String( list.get( i ).get( "id" ) ) );
			}
			dbManager.deleteCollectById( deleteList );
			// 删除完成之后更新listview
			getData();
		}
	}

	public void setNullMessageShow()
	{
		tv_message_null.setText( "您还没有收藏的信息" );
		tv_message_null.setVisibility( View.VISIBLE );
		listView.setAdapter( null );
	}

	public void setNullMessageDismiss()
	{
		tv_message_null.setVisibility( View.GONE );
	}

	@Override
	public void onClick(View v)
	{
		switch( v.getId() )
		{
			// Flips the check box and applies the same state to every row through the adapter; the
			// returns skip the break, and nothing happens without an adapter.
			case R.id.line_all:
				if( adapter != null )
				{
					if( mCheckBox.isChecked() )
					{
						mCheckBox.setChecked( false );
						adapter.setSelectAll( false );
						return;
					}
					else
					{
						mCheckBox.setChecked( true );
						adapter.setSelectAll( true );
						return;
					}
				}
				break;
			
			case R.id.tv_ok:
				TextView ok = ( TextView )v;
				// The header button toggles selection mode: its text alternates between the delete
				// and confirm labels, and the new flag goes to the bottom bar, the adapter and the
				// click listener.
				if( isSelectable == true )
				{
					isSelectable = false;
					ok.setText( getResources().getString( R.string.delete ) );
					setBottomLayoutVisible( isSelectable );
					setSelectable( isSelectable );
				}
				else
				{
					isSelectable = true;
					ok.setText( getResources().getString( R.string.confirm ) );
					setBottomLayoutVisible( isSelectable );
					setSelectable( isSelectable );
				}
				break;
			
			case R.id.tv_delete:
				// 弹出对话窗口
				customDialog.showConfirmDialog( context, getResources().getString( R.string.prompt_delete ) );
				break;

			default:
				break;
		}
	}

	/**
	 * Hiding here uses GONE, which frees the bar's space, while getData uses INVISIBLE, which
	 * keeps it; the adapter's flag is set here as well.
	 */
	public void setBottomLayoutVisible(boolean b)
	{
		if( b )
		{
			line_bootom.setVisibility( View.VISIBLE );
		}
		else
		{
			line_bootom.setVisibility( View.GONE );
		}
		if( adapter != null )
			adapter.setSelectable( b );
	}

	/**
	 * Only the item-click listener is updated here, so onClick calls both this and
	 * setBottomLayoutVisible to keep the adapter and the listener in step.
	 */
	public void setSelectable(boolean b)
	{
		if( itemClick != null )
			itemClick.setSelectable( b );
	}
}
