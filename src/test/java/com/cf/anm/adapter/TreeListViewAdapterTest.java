package com.cf.anm.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.ListView;

import com.cf.anm.entity.Node;
import com.cf.anm.entity.RedPackageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The recipient picker's tree as RedPackageSelectedAty builds it: flat beans, rows shown and hidden by clicks. */
@RunWith(RobolectricTestRunner.class)
public class TreeListViewAdapterTest {

	private ListView list = new ListView(RuntimeEnvironment.getApplication());

	private SimpleTreeAdapter<RedPackageBean> adapter(RedPackageBean... beans) throws Exception {
		SimpleTreeAdapter<RedPackageBean> a = new SimpleTreeAdapter<RedPackageBean>(list,
				RuntimeEnvironment.getApplication(), Arrays.asList(beans), 0);
		list.setAdapter(a);
		return a;
	}

	/** The ids of the visible rows, in order. */
	private static List<String> rows(TreeListViewAdapter<?> a) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			ids.add(((Node) a.getItem(i)).getId());
		}
		return ids;
	}

	private void click(int position) {
		list.performItemClick(null, position, position);
	}

	@Test
	public void onlyRootsShowUntilAParentIsClicked() throws Exception {
		// province 1 > branch 3 > outlet 4 > person 5, province 2 alone; children listed before parents
		SimpleTreeAdapter<RedPackageBean> a = adapter(
				new RedPackageBean("李四", "", 4, 5, 276),
				new RedPackageBean("网点", "", 3, 4, 275),
				new RedPackageBean("北京", "", 0, 1, 273),
				new RedPackageBean("分部", "", 1, 3, 274),
				new RedPackageBean("上海", "", 0, 2, 273));
		assertEquals(Arrays.asList("1", "2"), rows(a));

		click(0);
		assertEquals(Arrays.asList("1", "3", "2"), rows(a));
		click(1);
		assertEquals(Arrays.asList("1", "3", "4", "2"), rows(a));
		assertEquals(2, ((Node) a.getItem(2)).getLevel());

		// collapsing the province hides its children and grandchildren
		click(0);
		assertEquals(Arrays.asList("1", "2"), rows(a));
		// and they stay collapsed when it opens again
		click(0);
		assertEquals(Arrays.asList("1", "3", "2"), rows(a));
	}

	@Test
	public void aLeafClickReachesTheListenerAndLoadedChildrenShowOnExpand() throws Exception {
		final SimpleTreeAdapter<RedPackageBean> a = adapter(new RedPackageBean("北京", "", 0, 1, 273),
				new RedPackageBean("上海", "", 0, 2, 273));
		final Node[] clicked = new Node[1];
		a.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
			@Override
			public void onClick(Node node, int position) {
				clicked[0] = node;
				// as the picker does once a childless province's branches have loaded
				if (node.getChildren().isEmpty()) {
					a.addExtraNode("S9", position, "分部", 274);
					a.expandOrCollapse(position, true);
				}
			}
		});
		click(1);
		assertSame(a.getItem(1), clicked[0]);
		assertEquals(Arrays.asList("1", "2", "S9"), rows(a));
		assertEquals("2", ((Node) a.getItem(2)).getParent().getId());

		click(1);
		assertEquals(Arrays.asList("1", "2"), rows(a));
	}
}
