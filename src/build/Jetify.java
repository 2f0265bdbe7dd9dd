/*
 * Builds one Jetifier processor from the default config and gives it one input-to-output file
 * mapping, so each run rewrites exactly one archive.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;

/** Rewrites an AAR's support-library references to androidx (args: in, out). */
public class Jetify {
    public static void main(String[] args) {
        // The processor is created before the arguments are read, so a missing argument throws
        // ArrayIndexOutOfBoundsException only when the mapping is built.
        Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false,
                false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS())
            .transform2(java.util.Collections.singleton(new FileMapping(new java.io.File(args[0]), new java.io.File(args[1]))), true, false);
    }
}
