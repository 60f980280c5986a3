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
        // list gives null when the folder can't be read, and then only the delete is tried.
        String[] children = file.list();
        if (file.isDirectory() && children != null)
        {
            for (String child : children)
                deleteRecursively(new File(file, child));
        }
        file.delete();
    }
}
