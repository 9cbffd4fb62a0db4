import java.io.File;
import java.util.*;
import org.greenrobot.greendao.codemodifier.*;

/** Runs greenDAO's own generator (the engine of its Gradle plugin). Args: daoPackage outDir entityFiles(path-separated) */
public class GenDao {
    public static void main(String[] a) {
        List<File> entities = new ArrayList<>();
        for (String f : a[2].split(File.pathSeparator)) entities.add(new File(f));
        new Greendao3Generator().run(entities, Collections.singletonMap("default", new SchemaOptions("default", 1, a[0], new File(a[1]), null)));
    }
}
