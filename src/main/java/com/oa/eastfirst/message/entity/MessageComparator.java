/*
 * Orders messages newest first by parsing each createDate with the pattern yyyy-MM-dd HH:mm.
 */
package com.oa.eastfirst.message.entity;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class MessageComparator implements Comparator<MessageInfo>
{
	/*
	 * int compare(Object o1, Object o2) 返回一个基本类型的整型， 返回负数表示：o1 小于o2， 
	 * 返回0 表示：o1和o2相等， 返回正数表示：o1大于o2。
	 */

	@Override
	public int compare(MessageInfo o1, MessageInfo o2)
	{
		// 按照消息创建时间降序
		Date date1;
		Date date2;
		int result = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date1 = formatter.parse(o1.getCreateDate());
			date2 = formatter.parse(o2.getCreateDate());
			// Comparing date2 to date1 reverses the natural order, so a later time gives a
			// negative result and sorts first.
			result = date2.compareTo(date1);
			

		} catch (Exception e) {
			// If either date fails to parse, result stays 0 and the pair counts as equal.
			e.printStackTrace();
		}

		return result;

	}
}
