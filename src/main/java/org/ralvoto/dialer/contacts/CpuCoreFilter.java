package org.ralvoto.dialer.contacts;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** the cpu0, cpu1, ... folders of /sys/devices/system/cpu/ */
final class CpuCoreFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return Pattern.matches("cpu[0-9]+", file.getName());
    }
}
