// Stand-in for the Getui update plugin's update checker (not served by any registry): the owner of UpdateQueryTask;
// no member of it is called.
package unnamed;

final class UpdateChecker {
}
