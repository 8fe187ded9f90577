// Stand-in for Paper's FileConfiguration: a ConfigurationSection read from and written to a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    private FileConfiguration(Map<String, Object> values) {
        super(values);
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }

    public static FileConfiguration load(File file) {
        try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
            Map<String, Object> values = yaml().load(in);
            return new FileConfiguration(values == null ? new LinkedHashMap<>() : values);
        } catch (FileNotFoundException e) {
            return new FileConfiguration(new LinkedHashMap<>());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Unlike Paper's save, which creates missing parent folders and throws IOException, a missing
     * folder here fails in FileWriter and surfaces as UncheckedIOException.
     */
    public void save(File file) {
        try (Writer out = new FileWriter(file, StandardCharsets.UTF_8)) {
            yaml().dump(values, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
