package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import so.cuo.platform.wechat.WeChatContext;

/**
 * Base of every function: call hands the context over to doCall; the helpers convert values to and
 * from FREObject.
 */
public abstract class WeChatFun implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] argv) {
		// Throws ClassCastException if AIR passes any context other than WeChatContext.
		return doCall((WeChatContext) ctx, argv);
	}

	/**
	 * Returns null unless a subclass overrides it; SendTextMessage calls it first and ignores the
	 * result.
	 */
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		return null;
	}

	protected FREObject fromBoolean(boolean value) {
		return FREObject.newObject(value);
	}

	protected FREObject fromString(String value) {
		return FREObject.newObject(value);
	}

	/**
	 * An absent or unreadable argument reads as null.
	 */
	protected String getString(FREObject[] argv, int index) {
		try {
			// Covers a short argv as well as an argument of the wrong type.
			return argv[index].getAsString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * An absent or unreadable argument reads as 0.
	 */
	protected int getInt(FREObject[] argv, int index) {
		try {
			// A missing or non-integer argument both read as 0, indistinguishable from a real 0.
			return argv[index].getAsInt();
		} catch (Exception e) {
			return 0;
		}
	}

}
