/*
 * Declares an empty final class that has no members at all.
 */
package mobi.ralvoto.resources;

final public class ResourceAliases {
}
