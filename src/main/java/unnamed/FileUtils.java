package unnamed;

import java.io.File;

public class FileUtils
{
    /**
     * Children are deleted before their directory, because File.delete fails on a non-empty
     * directory. The results of delete are ignored.
     */
    public static void deleteRecursively(File file)
    {
        if (file.isDirectory())
        {
            for (String child : file.list())
                deleteRecursively(new File(file, child));
        }
        file.delete();
    }
}
