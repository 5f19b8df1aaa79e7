package so.cuo.platform.wechat;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point AIR loads; keeps the context it creates so the wxapi activities can reach it.
 */
public class WeChatExtension implements FREExtension {
	public static WeChatContext context;

	@Override
	public FREContext createContext(String contextType) {
		// Each call replaces the static field, so the wxapi activities see only the latest
		// context.
		context = new WeChatContext();
		return context;
	}

	@Override
	public void initialize() {
	}

	@Override
	public void dispose() {
	}

}
