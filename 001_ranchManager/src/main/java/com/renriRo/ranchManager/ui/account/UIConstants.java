/*
 * Provides localized text and images for the account screens through one lazily loaded
 * `ResourceBundle` shared by every caller. Each constant's value is the same as its own name, so
 * the constant is the exact key looked up in the `PresentationResources` bundle. `loadString`
 * loads the bundle on first use and turns any failure into "?". `loadImage` passes a key through
 * `loadString`, treats the resulting text as a resource name next to this class, and scales the
 * image it finds. `loadErrorString` maps numeric error codes to error keys.
 */
package com.renriRo.ranchManager.ui.account;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class UIConstants
{
	/**
	 * The string value, not the field name, is what reaches the bundle, so changing a value
	 * without changing the properties file makes that lookup fall back to "?".
	 */
	public static final String S_ACCOUNT_TITLE = "S_ACCOUNT_TITLE";
	public static final String S_REFRESH_TIP = "S_REFRESH_TIP";
	public static final String S_INCOME_TIP = "S_INCOME_TIP";
	public static final String S_EXPENSES_TIP = "S_EXPENSES_TIP";
	public static final String S_START_DATE_LABEL = "S_START_DATE_LABEL";
	public static final String S_END_DATE_LABEL = "S_END_DATE_LABEL";
	public static final String S_OWNER_LABEL = "S_OWNER_LABEL";
	public static final String S_TOTAL_STATUS_TITLE = "S_TOTAL_STATUS_TITLE";
	public static final String S_ACCOUNT_LABEL = "S_ACCOUNT_LABEL";
	public static final String S_DATE_LABEL = "S_DATE_LABEL";
	public static final String S_NAME_LABEL = "S_NAME_LABEL";
	public static final String S_MEMO_LABEL = "S_MEMO_LABEL";
	public static final String S_PAYMENT_TYPE_LABEL = "S_PAYMENT_TYPE_LABEL";
	public static final String S_CHECK_NUMBER_LABEL = "S_CHECK_NUMBER_LABEL";
	public static final String S_AMOUNT_LABEL = "S_AMOUNT_LABEL";
	public static final String S_ACCOUNTS_LABEL = "S_ACCOUNTS_LABEL";
	public static final String S_NEW_ENTRY_TITLE = "S_NEW_ENTRY_TITLE";
	public static final String S_MEMO_TITLE = "S_MEMO_TITLE";
	public static final String S_ENTRY_DATE_LABEL = "S_ENTRY_DATE_LABEL";
	public static final String S_ENTRY_INCOME_FROM_LABEL = "S_ENTRY_INCOME_FROM_LABEL";
	public static final String S_ENTRY_EXPENSE_FROM_LABEL = "S_ENTRY_EXPENSE_FROM_LABEL";
	public static final String S_OWNER_CATEGORY = "S_OWNER_CATEGORY";
	public static final String S_ACCOUNT_CATEGORY = "S_ACCOUNT_CATEGORY";
	public static final String S_CHECK = "S_CHECK";
	public static final String S_CREDIT_CARD = "S_CREDIT_CARD";
	public static final String S_WIRE_TRANSFER = "S_WIRE_TRANSFER";
	public static final String S_OTHER = "S_OTHER";
	public static final String S_NEW_INCOME_TIP = "S_NEW_INCOME_TIP";
	public static final String S_DELETE_INCOME_TIP = "S_DELETE_INCOME_TIP";
	public static final String S_EDIT_INCOME_TIP = "S_EDIT_INCOME_TIP";
	public static final String S_NEW_EXPENSE_TIP = "S_NEW_EXPENSE_TIP";
	public static final String S_DELETE_EXPENSE_TIP = "S_DELETE_EXPENSE_TIP";
	public static final String S_EDIT_EXPENSE_TIP = "S_EDIT_EXPENSE_TIP";
	public static final String S_EDIT_ENTRY_TITLE = "S_EDIT_ENTRY_TITLE";
	public static final String S_CASH = "S_CASH";
	public static final String S_INCOME_STATEMENT = "S_INCOME_STATEMENT";
	public static final String S_EXPENSE_STATEMENT = "S_EXPENSE_STATEMENT";
	public static final String S_PAID_LABEL = "S_PAID_LABEL";
	public static final String S_INVOICE_NUM_LABEL = "S_INVOICE_NUM_LABEL";
	public static final String S_DATE_PAID_LABEL = "S_DATE_PAID_LABEL";
	public static final String S_EXPENSE_ACCOUNT_EXISTS = "S_EXPENSE_ACCOUNT_EXISTS";
	public static final String S_INCOME_ACCOUNT_EXISTS = "S_INCOME_ACCOUNT_EXISTS";
	public static final String S_PROFIT_LOSS_TIP = "S_PROFIT_LOSS_TIP";
	public static final String S_DEBIT_CARD = "S_DEBIT_CARD";
	public static final String S_CHECK_CARD = "S_CHECK_CARD";
	public static final String S_PAYPAL = "S_PAYPAL";
	public static final String S_PRINT_SUMMARY = "S_PRINT_SUMMARY";

	public static final String E_NAME_REQUIRED = "E_NAME_REQUIRED";
	public static final String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO";
	public static final String E_ENTRY_DATE_REQUIRED = "E_ENTRY_DATE_REQUIRED";
	public static final String E_ENTRY_DATE_INVALID = "E_ENTRY_DATE_INVALID";
	public static final String E_TRANS_OWNER_REQUIRED = "E_TRANS_OWNER_REQUIRED";
	public static final String E_AMOUNT_REQUIRED = "E_AMOUNT_REQUIRED";
	public static final String E_AMOUNT_INVALID = "E_AMOUNT_INVALID";
	public static final String E_ACCOUNT_REQUIRED = "E_ACCOUNT_REQUIRED";
	public static final String E_PAID_TO_REQUIRED = "E_PAID_TO_REQUIRED";
	public static final String E_RECEIVED_FROM_REQUIRED = "E_RECEIVED_FROM_REQUIRED";

	/**
	 * The only key `loadErrorString` returns, chosen for error code 704.
	 */
	public static final String E_CANT_DELETE_ON_CHILD = "E_CANT_DELETE_ON_CHILD";

	public static final String I_ACCOUNT = "I_ACCOUNT";
	public static final String I_ACCOUNT_ROUND = "I_ACCOUNT_ROUND";
	public static final String I_EXPENSES = "I_EXPENSES";
	public static final String I_INCOME = "I_INCOME";
	public static final String I_REFRESH = "I_REFRESH";
	public static final String I_NEW_INCOME = "I_NEW_INCOME";
	public static final String I_DELETE_INCOME = "I_DELETE_INCOME";
	public static final String I_EDIT_INCOME = "I_EDIT_INCOME";
	public static final String I_NEW_EXPENSE = "I_NEW_EXPENSE";
	public static final String I_DELETE_EXPENSE = "I_DELETE_EXPENSE";
	public static final String I_EDIT_EXPENSE = "I_EDIT_EXPENSE";
	public static final String I_PROFIT_LOSS = "I_PROFIT_LOSS";
	
	/**
	 * loads the given string resource from the properties file based
	 * on the current locale
	 */
	public static String loadString(String key)
	{
		try
		{
			// A cheap check outside the lock; `loadResourceBundle` checks again while holding the
			// lock, so concurrent first calls create the bundle only once.
			if (m_resources == null)
			{
				loadResourceBundle();
			}
			
			// `ResourceBundle.getString` throws `MissingResourceException` for an unknown key
			// instead of returning null, so the catch below is what turns a misspelled key into
			// "?".
			String resourceString = m_resources.getString(key);

			if (resourceString != null)
			{
				return resourceString;
			}
			else
			{
				return "?";
			}
		}
		catch (Throwable exc)
		{
			// Catching `Throwable` also covers a missing bundle, so callers always get a non-null
			// string.
			return "?";
		}
	}
	
	public static ImageIcon loadImage(String key)
	{
		try
		{
			String imageName = loadString(key);
	
			// A name without a leading "/" resolves against this class's package; if nothing
			// matches, the method returns null without building an icon.
			URL url = UIConstants.class.getResource(imageName);
			if (url == null)
			{
				return null;
			}
			ImageIcon icon = new ImageIcon(url);
			// resize the image
			{
				Image img = icon.getImage();
				// Passes the icon's natural width and height to `UIHelper.getScaledDimension` and
				// redraws the image at the returned size with smooth scaling; the returned
				// `ImageIcon` wraps the scaled copy, not the loaded original.
				Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
				Image newimg = img.getScaledInstance(newSize.width, newSize.height, java.awt.Image.SCALE_SMOOTH);  
				icon = new ImageIcon(newimg);
			}
			return icon;
		}
		catch (Throwable exc)
		{
			// Any failure, from a missing key to an unreadable image, yields null, so callers must
			// handle a missing icon.
			return null;
		}
	}

	private static void loadResourceBundle()
	{
		// Locking on the class monitor pairs with the unlocked check in `loadString`. `getBundle`
		// with only a name uses the default locale at the time of the first call, and that bundle
		// is then kept for every later lookup.
		synchronized(UIConstants.class)
		{
			if (m_resources == null)
			{
				m_resources = ResourceBundle.
					getBundle("com.renriRo.ranchManager.ui.account.PresentationResources");
			}
		}
	}

	/**
	 * Converts the given error code into a string for user consumption.
	 */
	public static String loadErrorString(int errorCode)
	{
		// Code 704 is the only mapped value; every other code, including 0 and negatives, gives
		// "?".
		if (errorCode == 704)
		{
			return loadString(E_CANT_DELETE_ON_CHILD);
		}
		else
		{
			return "?";
		}
	}

	/**
	 * The single cache shared by all methods; it stays null until the first `loadString` call.
	 */
	private static ResourceBundle m_resources = null;
};
