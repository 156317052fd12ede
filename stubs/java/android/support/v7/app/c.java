// Stand-in: the name the app's release build gave AppCompatActivity. No package serves it, so it
// is the real appcompat-v7 AppCompatActivity under that name, with nothing added.
package android.support.v7.app;

public class c extends AppCompatActivity {
}
